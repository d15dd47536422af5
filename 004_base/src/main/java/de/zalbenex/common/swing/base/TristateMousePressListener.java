package de.zalbenex.common.swing.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>
 * This mouse listener sets the focus on the tristate check box and advances it to its next state when it is pressed.
 * </p>
 */
final class TristateMousePressListener extends MouseAdapter
{
	private JTristateCheckBox box = null;


	/**
	 * Constructor
	 * 
	 * @param box The tristate checkBox to be monitored
	 */
	TristateMousePressListener(final JTristateCheckBox box)
	{
		this.box = box;
	}


	/**
	 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
	 * @param e MouseEvent: mouse event object
	 */
	public final void mousePressed(MouseEvent e)
	{
		// The look and feel's own mouse listener is not installed (see JTristateCheckBox), so its
		// rule that a disabled box ignores the mouse is kept here.
		if (!this.box.isEnabled())
		{
			return;
		}
		this.box.grabFocus();
		TristateButtonModel model = (TristateButtonModel)box.getModel();
		JTristateCheckBox.State currentState = null;

		if ((currentState = model.getState()) == JTristateCheckBox.State.NOT_SELECTED)
		{
			model.setState(JTristateCheckBox.State.SELECTED);
		}
		else if (currentState == JTristateCheckBox.State.SELECTED)
		{
			model.setState(JTristateCheckBox.State.DONT_CARE);
		}
		else if (currentState == JTristateCheckBox.State.DONT_CARE)
		{
			model.setState(JTristateCheckBox.State.NOT_SELECTED);
		}
	}
}
