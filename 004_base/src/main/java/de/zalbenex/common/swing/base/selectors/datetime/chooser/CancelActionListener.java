/*
 * Cancel-button handler: sets doApply to false, then hides and disposes the dialog, so the caller
 * sees isDoApply return false.
 */
package de.zalbenex.common.swing.base.selectors.datetime.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private DateTimeChooserDialog dialog;

	CancelActionListener(final DateTimeChooserDialog targetDialog) {
		this.dialog = targetDialog;
	}

	public final void actionPerformed(final ActionEvent event) {
		dialog.doApply = false;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
