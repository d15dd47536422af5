package de.zalbenex.common.swing.base;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeListener;

/**
 * A model wrapper that maps the states "selected", "not selected" and "don't care" onto the armed, pressed and selected
 * flags of the wrapped model.
 */
final class TristateButtonModel implements ButtonModel
{
	/**
	 * The wrapped {@link ButtonModel}
	 */
	private final ButtonModel model;
	private JTristateCheckBox box;
	/** The "don't care" state, which the armed flag cannot hold while the wrapped model is disabled. */
	private boolean dontCare;

	
	/**
	 * Creates a new Tristate button model for the given {@link ButtonModel}.
	 * 
	 * @param model		the model to be wrapped
	 */
	public TristateButtonModel(JTristateCheckBox box, final ButtonModel model)
	{
		this.box = box;
		this.model = model;
	}
	
	
	/**
	 * Set method for {@link JTristateCheckBox.State}
	 * @param state   the state of the check box
	 */
	final void setState(final JTristateCheckBox.State state)
	{
		this.dontCare = state == JTristateCheckBox.State.DONT_CARE;
		if (state == JTristateCheckBox.State.NOT_SELECTED)
		{
			this.model.setArmed(false);
			this.model.setPressed(false);
			setSelected(false);
		}
		else if (state == JTristateCheckBox.State.SELECTED)
		{
			this.model.setArmed(false);
			this.model.setPressed(false);
			setSelected(true);
		}
		else
		// dont care state
		{
			this.model.setArmed(true);
			this.model.setPressed(true);
			setSelected(true);
		}
	}


	/**
	 * Get method for {@link JTristateCheckBox.State}
	 * @return  the state of the check box
	 */
	final JTristateCheckBox.State getState()
	{
		if (isSelected() && !this.dontCare)
		{
			return JTristateCheckBox.State.SELECTED;
		}
		else if (isSelected() && this.dontCare)
		{
			return JTristateCheckBox.State.DONT_CARE;
		}
		else
		{
			return JTristateCheckBox.State.NOT_SELECTED;
		}
	}


	/** Ignored; the armed flag is controlled through {@link #setState(JTristateCheckBox.State)}.
	 * @param b   new value
	 */
	@Deprecated
	public void setArmed(boolean b)
	{
	}
	
	
	/**
	 * Method forwarded to the wrapped {@link ButtonModel}, keeping the state.
	 * Also makes the check box focusable only while it is enabled.
	 */
	public void setEnabled(boolean b)
	{
		// Focus follows the enabled state, so a disabled box cannot take focus.
		this.box.setFocusable(b);
		this.model.setEnabled(b);
		// A disabled wrapped model drops the armed and pressed flags; enabling sets them again.
		setState(getState());
	}


	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public boolean isArmed()
	{
		return this.model.isArmed();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public boolean isSelected()
	{
		return this.model.isSelected();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public boolean isEnabled()
	{
		return this.model.isEnabled();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public boolean isPressed()
	{
		return this.model.isPressed();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public boolean isRollover()
	{
		return this.model.isRollover();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void setSelected(boolean b)
	{
		this.model.setSelected(b);
	}
	
	
	/** Ignored; the pressed flag is controlled through {@link #setState(JTristateCheckBox.State)}, so that
	 * a focus loss cannot release a "don't care" box into another state.
	 * @param b   new value
	 */
	@Deprecated
	public void setPressed(boolean b)
	{
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void setRollover(boolean b)
	{
		this.model.setRollover(b);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void setMnemonic(int key)
	{
		this.model.setMnemonic(key);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public int getMnemonic()
	{
		return this.model.getMnemonic();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void setActionCommand(String s)
	{
		this.model.setActionCommand(s);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public String getActionCommand()
	{
		return this.model.getActionCommand();
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void setGroup(ButtonGroup group)
	{
		this.model.setGroup(group);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void addActionListener(ActionListener l)
	{
		this.model.addActionListener(l);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void removeActionListener(ActionListener l)
	{
		this.model.removeActionListener(l);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void addItemListener(ItemListener l)
	{
		this.model.addItemListener(l);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void removeItemListener(ItemListener l)
	{
		this.model.removeItemListener(l);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void addChangeListener(ChangeListener l)
	{
		this.model.addChangeListener(l);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public void removeChangeListener(ChangeListener l)
	{
		this.model.removeChangeListener(l);
	}
	

	/** Method forwarded to the wrapped {@link ButtonModel}. */
	public Object[] getSelectedObjects()
	{
		return this.model.getSelectedObjects();
	}
}
