package de.zalbenex.common.swing.base;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * This action sets the focus on the tristate check box and advances it to its next state.
 * </p>
 */
final class TristateToggleAction extends AbstractAction
{
	private JTristateCheckBox box = null;


	/**
	 * Constructor
	 * 
	 * @param box The tristate checkBox to be toggleable
	 */
	TristateToggleAction(final JTristateCheckBox box)
	{
		this.box = box;
	}


	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 * @param e Action event 
	 */
	public final void actionPerformed(ActionEvent e)
	{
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
