/*
 * Modal dialog that shows a DateTimeChooserPanel above right-aligned OK and Cancel buttons, with
 * button labels from a locale-specific resource bundle. The button listeners write doApply and
 * close the dialog. Once setVisible(true) returns, the caller reads isDoApply and, if it is true,
 * reads getCurrentDate or getCurrentCalendar.
 */
package de.zalbenex.common.swing.base.selectors.datetime.chooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DateTimeChooserDialog extends JDialog {
	private final ResourceBundle bundle;

	private final DateTimeChooserPanel panel;

	private JPanel buttonPanel;

	private final JButton okButton;

	private final JButton cancelButton;

	/**
	 * Package-private so the OK and Cancel listeners can set it; it stays false if the window is
	 * closed by any other means.
	 */
	boolean doApply;

	public DateTimeChooserDialog(final Frame owner, final String titel,
			final Calendar value, final boolean showTimeEditor,
			final Locale locale) {
		// Modal, so setVisible(true) blocks until a button listener hides the dialog.
		super(owner, true);

		doApply = false;

		Locale real = locale;
		if (locale == null)
			real = Locale.getDefault();
		bundle = ResourceBundle.getBundle(
				"de.zalbenex.common.swing.base.selectors"
						+ ".datetime.chooser.datetimechooser", real);

		setTitle(titel);

		okButton = new JButton(bundle.getString("datetime.button.ok"));
		cancelButton = new JButton(bundle.getString("datetime.button.cancel"));

		panel = new DateTimeChooserPanel(value, showTimeEditor, real);

		setupGuiComponents();
	}

	private void setupGuiComponents() {
		getContentPane().setLayout(new BorderLayout());

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		okButton.addActionListener(new OkActionListener(this));
		cancelButton.addActionListener(new CancelActionListener(this));

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		// Replaces the packed size with a fixed 370 by 370.
		setSize(new Dimension(370, 370));

		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	public Date getCurrentDate() {
		// Each call builds a new calendar from the panel's widgets.
		return panel.getDateTimeValue().getTime();
	}

	public Calendar getCurrentCalendar() {
		return panel.getDateTimeValue();
	}

	public boolean isDoApply() {
		return doApply;
	}
}
