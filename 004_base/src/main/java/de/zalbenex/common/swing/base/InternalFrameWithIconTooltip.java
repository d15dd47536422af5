package de.zalbenex.common.swing.base;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Internal frame whose title and tool tip are also shown as tool tips on its iconified desktop
 * icon.
 */
public class InternalFrameWithIconTooltip extends JInternalFrame {

	public InternalFrameWithIconTooltip() {
	}

	/**
	 * @param title
	 */
	public InternalFrameWithIconTooltip(String title) {
		super(title);
		setIconifiedToolTipText(title);
	}

	/**
	 * @param title
	 * @param resizable
	 */
	public InternalFrameWithIconTooltip(String title, boolean resizable) {
		super(title, resizable);
		setIconifiedToolTipText(title);
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 */
	public InternalFrameWithIconTooltip(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
		setIconifiedToolTipText(title);
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 */
	public InternalFrameWithIconTooltip(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
		setIconifiedToolTipText(title);
	}

	/**
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 * @param iconifiable
	 */
	public InternalFrameWithIconTooltip(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		setIconifiedToolTipText(title);
	}

	/**
	 * The constructors set the title without calling this method, so they pass it to the icon
	 * themselves.
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		// The icon tip follows the title, and a later setToolTipText overrides it.
		setIconifiedToolTipText(title);
	}
	
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		setIconifiedToolTipText(text);
	}
	
	public void setIconifiedToolTipText(String text) {
		// The desktop icon's children get the tip too, since the pointer is usually over a child
		// rather than the icon itself.
		JComponent icon = getDesktopIcon();
		icon.setToolTipText(text);
		Component[] children = icon.getComponents();
		if (children != null)
			for (int i=0; i<children.length; i++)
				if (children[i] instanceof JComponent)
					((JComponent)children[i]).setToolTipText(text);
	}
}
