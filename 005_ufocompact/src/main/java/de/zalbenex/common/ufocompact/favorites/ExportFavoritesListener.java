/*
 * Exports the favorites table to an XML file. The user picks a file and is asked before an
 * existing file is replaced; then every demultiplexer in the table model is written. Success, or
 * the exception's message, is shown in a dialog.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.favorites.file.FavoriteFileManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class ExportFavoritesListener implements ActionListener{

    private FavoriteManagementController controller;

    ExportFavoritesListener(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Cell editing is stopped before the table model is read for export.
        controller.dialog.stopCellEditing();

        // display a dialog to choose the file
        File exportFile = ApplicationAdapter.getInstance().writeFavoritesToXML();

        // A null file means the chooser was cancelled; nothing is written and no message is shown.
        if (exportFile == null) {
            // the user canceled the file selection
            return;
        }

        try {
            if (exportFile.exists()) {
                StringBuilder question = new StringBuilder();
                question.append(FavoriteManagementController.resourceBundle.getString("favorite.export.deletefile.question"));
                question.append("\n");
                question.append(exportFile.getAbsolutePath());
                // Any answer other than Yes, including closing the confirm box, aborts the export.
                // Only Yes deletes the old file first.
                if (JOptionPane.showConfirmDialog(controller.dialog, question.toString(), " ", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                } else {
                    exportFile.delete();
                }
            }

            // The data written comes from the table model's current demultiplexers, not from the
            // application's stored favorites list.
            FavoriteFileManager.writeToXML(exportFile, controller.tableModel.getDemultiplexers());

            // Export to XML file was successful
            StringBuilder information = new StringBuilder();
            information.append(FavoriteManagementController.resourceBundle.getString("favorite.export.success"));
            JOptionPane.showMessageDialog(controller.dialog, information.toString(), " ", JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception exportException) {
            StringBuilder error = new StringBuilder();
            error.append(FavoriteManagementController.resourceBundle.getString("favorite.export.error"));
            error.append("\n");
            error.append(exportException.getLocalizedMessage());
            JOptionPane.showMessageDialog(controller.dialog, error, " ", JOptionPane.ERROR_MESSAGE);
        }
    }
}
