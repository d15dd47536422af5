package de.zalbenex.common.swing.base;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * <p>
 * This property change listener monitors the given component for a value change.
 * </p>
 */
final class SheetValueListener implements PropertyChangeListener
{
	private AnimatedSheetableJFrame frame;
    
	private final AnimatedSheetableJFrame.IPressButtonListener listener;


	/**
	 * Creates a new <code>SheetValueListener</code> for the given component and frame.
	 * 
	 * @param frame
	 *      AnimatedSheetableJFrame: frame to animate
	 * @param listener
	 *      IPressButtonListener: listener to notify when the value has changed
	 */
	public SheetValueListener(AnimatedSheetableJFrame frame,AnimatedSheetableJFrame.IPressButtonListener listener)
	{
		this.frame = frame;
		this.listener = listener;
	}


	/**
	 * Is notified when a property value is modified. On a change of the "value" property the sheet is hidden and the
	 * index of the pressed button is forwarded to the registered listener's <code>buttonPressed</code> method.
	 * 
	 * @param pce
	 *      PropertyChangeEvent: event that indicates changed in the property
	 */
	public final void propertyChange(PropertyChangeEvent pce)
	{
		// Only the "value" property counts. The index is the Integer value, or else the position
		// of the value in the option pane's options, or -1 if it is not found.
		if (pce.getPropertyName().equals("value"))
		{
			int number = -1;
			Object newValue = pce.getNewValue();
			try
			{
				number = ((Integer)newValue).intValue();
			}
			catch (NumberFormatException ex)
			{
				number = -1;
			}
			catch (ClassCastException ex)
			{
				if (pce.getSource() instanceof JOptionPane)
				{
					Object[] possibleValues = ((JOptionPane)pce.getSource()).getOptions();
					// The loop ends at the first match, so for duplicate options the lower index
					// wins.
					for (int i = 0; number < 0 && i < possibleValues.length; i++)
					{
						if (possibleValues[i].equals(newValue))
						{
							number = i;
						}
					}
				}
			}
			// The sheet is hidden before the listener runs.
			this.frame.hideSheet();
			if (this.listener != null)
			{
				this.listener.buttonPressed(number);
			}
			// The listener removes itself, so a later value change on the same pane is not
			// reported a second time.
			if (pce.getSource() instanceof Component)
			{
				((Component)pce.getSource()).removePropertyChangeListener(this);
			}
		}
	}
}
