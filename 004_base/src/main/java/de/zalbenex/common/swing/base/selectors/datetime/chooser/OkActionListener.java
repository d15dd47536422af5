/*
 * OK-button handler: sets doApply to true, then hides and disposes the dialog, so the caller sees
 * true once the modal dialog returns.
 */
package de.zalbenex.common.swing.base.selectors.datetime.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
	private DateTimeChooserDialog dialog;

	OkActionListener(final DateTimeChooserDialog targetDialog) {
		this.dialog = targetDialog;
	}

	public final void actionPerformed(final ActionEvent event) {
		dialog.doApply = true;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
