package de.zalbenex.common.swing.base;


import java.awt.GridLayout;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import java.awt.event.MouseListener;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;

import org.apache.log4j.Logger;

/**
 * This class implements a three-state boolean box.
 * It is an instance of JCheckBox and uses an special TristateButtonModel
 * (see description of this class).
 */
@SuppressWarnings("serial")
public class JTristateCheckBox extends JCheckBox
{
	final static Logger logger = Logger.getLogger(JTristateCheckBox.class);
	
    /**
	 * Creates a tristate checkbox with text and icon, 
	 * and sets it initial state.
	 * @param text checkbox's text
	 * @param icon an icon to be displayed
	 * @param initial initial state defintion
	 */
	public JTristateCheckBox(String text, Icon icon, JTristateCheckBox.State initial) {
        super(text, icon);
        // The superclass method is used because this class's addMouseListener ignores every
        // listener.
        super.addMouseListener(new TristateMousePressListener(this));
        // Pressing the key toggles the state through the custom action, and release is mapped to
        // nothing so the default release behaviour is not triggered.
        ActionMap map = new ActionMapUIResource();
		map.put("pressed", new TristateToggleAction(this));
        map.put("released", null);
        SwingUtilities.replaceUIActionMap(this, map);
        
        // The custom model wraps the one the superclass created, so it must be installed before
        // setState, which casts to it.
        setModel(new TristateButtonModel(this, getModel()));
        setState(initial);
    }

    /**
	 * Creates a tristate check box with text and sets it initial state.
	 * @param text checkbox's text
	 * @param initial initial state defintion
	 */
    public JTristateCheckBox(String text, JTristateCheckBox.State initial) {
		this(text, null, initial);
	}

    /**
	 * Creates a tristate check box with text and sets it initial state
	 * to <code>DONT_CARE</CODE>.
	 * @param text checkbox's text
	 */
	public JTristateCheckBox(String text) {
		this(text, JTristateCheckBox.State.DONT_CARE);
	}

    /**
	 * Creates a tristate check box without text.
	 */
    public JTristateCheckBox() {
		this(null);
	}

    /**
	 * Ignores the given mouse listener; the checkbox installs its own
	 * mouse listener.
	 * @param l ignored mouse listener
	 * @see javax.swing.JCheckBox#addMouseListener(
	 *     java.awt.event.MouseListener)
	 */
	@Override
    @Deprecated
	public final void addMouseListener(MouseListener l) {
    }

    /**
	 * Sets the tristate check box to the desired state.
	 * @param state desired state
	 */
	public final void setState(JTristateCheckBox.State state) {
        ((TristateButtonModel)getModel()).setState(state);
    }

    /**
	 * Get the current state for this checkbox.
	 * @return the current state
	 */
	public JTristateCheckBox.State getState() {
        // Throws ClassCastException if the model was replaced by one that is not a
        // TristateButtonModel.
        return ((TristateButtonModel)getModel()).getState();
    }

    /**
	 * Sets the state of the button. Following examples 
	 * <code>setSelected(true)</code> sets the state of the
	 * checkibox to selected and
	 * <code>setSelected(false)</code> sets the state of the checkbox
	 * to unselected - notice no partial selected state is entered.
	 * Use <code>setState()</code> if desired.
	 * @param newState true for selected and false for unselected
	 * @see #setState(JTristateCheckBox.State)
	 * @see javax.swing.JCheckBox#setSelected(boolean)
	 */
	@Override
    public void setSelected(boolean newState) {
        // Only SELECTED or NOT_SELECTED can be reached here; DONT_CARE needs setState.
        if(newState) {
			setState(JTristateCheckBox.State.SELECTED);
		} else {
			setState(JTristateCheckBox.State.NOT_SELECTED);
		}
    }


    /**
     * Describing different states for the checkbox.
     */
    public static enum State {
    	/** if the checkbox is not selected */
    	NOT_SELECTED,
    	/** if the checkbox is selected */
    	SELECTED,
    	/** somewhat in the middle - "dont care" is an other possibility... */
    	DONT_CARE
    }


    /**
     * Demo program for the tristate checkbox.
     *
     */
    public static final class DemoProgram {
    	private DemoProgram() {
    	}

    	public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, UnsupportedLookAndFeelException {
    		JFrame frame = new JFrame("TristateCheckBoxTest");
            frame.getContentPane().setLayout(new GridLayout(0, 1, 5, 5));
            JCheckBox box = new JTristateCheckBox("Testing the tristate checkbox");
    		box.setMnemonic('T');
            frame.getContentPane().add(box);
    		frame.getContentPane().add(new JCheckBox("The normal checkbox"));

    		// Setting the look and feel after the first pair of boxes shows them built under the
    		// default look and feel and the second pair under the system one.
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    		box = new JTristateCheckBox("Testing the tristate checkbox", JTristateCheckBox.State.SELECTED);
            frame.getContentPane().add(box);

    		JCheckBox box2;
            frame.getContentPane().add(box2 = new JCheckBox("The normal checkbox"));

    		// Runs beside the frame to exercise disabling a tristate and a normal box together.
    		TemporaryDisableThread t = new TemporaryDisableThread((JTristateCheckBox)box, box2);
            // The thread starts before the frame is shown, so its first changes may come before the
            // boxes are visible.
            t.start();

    		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        }
    }
}
