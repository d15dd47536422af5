package de.zalbenex.common.swing.base;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Demo program for the tristate checkbox.
 *
 */
public final class JTristateCheckBox$DemoProgram {
	private JTristateCheckBox$DemoProgram() {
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

		box = new JTristateCheckBox("Testing the tristate checkbox", JTristateCheckBox$State.SELECTED);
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
