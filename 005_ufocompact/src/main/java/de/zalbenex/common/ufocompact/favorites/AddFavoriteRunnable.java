package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.Color;
import java.util.List;

/**
 * Runs on the EDT after a successful refresh. It clears the input fields, adds and selects the
 * device in the table, and stores it in the persisted favorites.
 */
final class AddFavoriteRunnable implements Runnable {

    private RefreshDemultiplexerCallback parent;

    private Demultiplexer demultiplexer;

    /*******
     * Constructor
     */
    AddFavoriteRunnable(RefreshDemultiplexerCallback parent, Demultiplexer demultiplexer) {
        this.parent = parent;
        this.demultiplexer = demultiplexer;
    }

    /***********************************************************************************************
     * The actual run method.
     */
    public final void run() {
        // clean up the text fields
        parent.parent.owner.controller.dialog.getIPAddressField().setText("");
        parent.parent.owner.controller.dialog.getIPAddressField().setBackground(Color.WHITE);
        parent.parent.owner.controller.dialog.getSerialField().setText("");
        parent.parent.owner.controller.dialog.getSerialField().setBackground(Color.WHITE);

        // add the demultiplexer and set the selection
        int iModelIndex = parent.parent.owner.controller.tableModel.addDemultiplexer(demultiplexer);
        // The model index can differ from the view index when the table is sorted or filtered, so
        // it is converted before selecting.
        int iSelectIndex = parent.parent.owner.controller.tableModel.convertModelIndexToGuiSelectionIndex(iModelIndex);
        // addRowSelectionInterval extends the current selection rather than replacing it. -1: the
        // filter hides the new row, nothing to select.
        if (iSelectIndex != -1)
            parent.parent.owner.controller.dialog.getFavoriteTable().addRowSelectionInterval(iSelectIndex, iSelectIndex);

        // Now put the element into the list and store it internally
        final List<Demultiplexer> favoriteList = ApplicationAdapter.getInstance().getFavoriteEthernetDevices();
        int replaceIndex;
        // An equal favorite already stored is replaced, but its free text is carried over so a
        // user note survives the refresh.
        if ((replaceIndex = favoriteList.indexOf(demultiplexer)) != -1) {
            demultiplexer.setFreetext(favoriteList.get(replaceIndex).getFreetext());
            favoriteList.remove(replaceIndex);
        }

        favoriteList.add(demultiplexer);
        // The list is written back explicitly so the change is stored, not only kept in memory.
        ApplicationAdapter.getInstance().setFavoriteEthernetDevices(favoriteList);
    }
}

// End of Class AddFavoriteRunnable
