/*
 * Imports favorites from an XML file the user picks. After reading the file, it asks whether to
 * replace the stored favorites: Yes replaces them, any other answer merges the imported devices
 * with the existing ones. The dialog is then reloaded and success is reported; any exception is
 * logged and its message shown.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.favorites.file.FavoriteFileManager;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

final class ImportFavoritesListener implements ActionListener{

    private FavoriteManagementController controller;

    ImportFavoritesListener (FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        controller.dialog.stopCellEditing();

        // start the file chooser, but modal so we can wait until the
        // user has finished his selection
        File importFile = ApplicationAdapter.getInstance().loadFavoritesFromXML();

        // A null file means the chooser was cancelled; nothing is read and the favorites are
        // unchanged.
        if (importFile == null) {
            // the user canceled the file selection
            return;
        }

        try {
            // we have chosen a file. now, let's parse this file
            List<Demultiplexer> favoriteDemultiplexers = FavoriteFileManager.readFromXML(importFile);

            StringBuilder question = new StringBuilder();
            question.append(FavoriteManagementController.resourceBundle.getString("favorite.import.delete.question"));

            // Any answer other than Yes, including closing the box, takes the merge path.
            if (JOptionPane.showConfirmDialog(controller.dialog, question.toString(), " ",
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {

                // The merge runs through a HashSet, so entries that are equal by Demultiplexer's
                // equals and hashCode collapse into one. Imported entries are added first, and
                // HashSet keeps the first of two equal elements, so the imported version wins. The
                // order of the merged list follows the set's iteration order, not the file's order
                // or the old order.
                Set<Demultiplexer> temp = new HashSet<>();

                temp.addAll(favoriteDemultiplexers);
                temp.addAll(ApplicationAdapter.getInstance().getFavoriteEthernetDevices());

                List<Demultiplexer> combinedList = new LinkedList<>(temp);

                // set the combined list
                ApplicationAdapter.getInstance().setFavoriteEthernetDevices(combinedList);
            } else {
                // replace the favorite list with the imported one
                ApplicationAdapter.getInstance().setFavoriteEthernetDevices(favoriteDemultiplexers);
            }

            // update the dialog
            controller.loadFavorites();

            // Inform user on successful favorites import.
            StringBuilder information = new StringBuilder();
            information.append(FavoriteManagementController.resourceBundle.getString("favorite.import.success"));
            JOptionPane.showMessageDialog(controller.dialog, information.toString(), " ",
                    JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception importException) {
            // The full exception is logged before the short message is shown to the user.
            FavoriteManagementController.logger.error(".buttonPressed(...): ", importException);
            StringBuilder error = new StringBuilder();
            error.append(FavoriteManagementController.resourceBundle.getString("favorite.import.error"));
            error.append("\n");
            error.append(importException.getLocalizedMessage());
            JOptionPane.showMessageDialog(controller.dialog, error, " ",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

}
