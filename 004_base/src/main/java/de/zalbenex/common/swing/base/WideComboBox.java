/*
 * A combo box whose reported width can be raised to a minimum popup width and to its preferred
 * width, while its own layout still sees the real width.
 */
package de.zalbenex.common.swing.base;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class WideComboBox extends JComboBox
{
	private boolean layingOut = false;

	private int popupWidth = 0;

	public WideComboBox()
	{
		super();
	}
	
	public WideComboBox(Object[] items)
	{
		super(items);
	}
	
	public WideComboBox(Vector items)
	{
		super(items);
	}

	public WideComboBox(ComboBoxModel aModel)
	{
		super(aModel);
	}

	/**
	 * @param popupWidth Mindestbreite des Popups (0 = keine)
	 */
	public void setPopupWidth(final int popupWidth)
	{
		this.popupWidth = popupWidth;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#doLayout()
	 */
	public void doLayout()
	{
		try
		{
			// The flag is set only during the superclass layout, and finally clears it even on an
			// exception.
			layingOut = true;
			super.doLayout();
		}
		finally
		{
			layingOut = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#getSize()
	 */
	public Dimension getSize()
	{
		Dimension dim = super.getSize();
		// With popupWidth 0 the size is unchanged; width 120, popupWidth 200 and preferred width
		// 180 give 200.
		if (!layingOut && this.popupWidth != 0)
		{
			if (dim.width < this.popupWidth)
			{
				dim.width = this.popupWidth;
			}

			dim.width = Math.max(dim.width, getPreferredSize().width);
		}
		return dim;
	}
}
