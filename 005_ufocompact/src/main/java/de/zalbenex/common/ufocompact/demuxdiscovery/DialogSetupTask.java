/*
 * Builds the two table models and the dialog on the first show, and hides the IP, port and netmask
 * columns in both tables while keeping the removed TableColumn objects on the controller.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import javax.swing.table.TableColumn;

final class DialogSetupTask implements Runnable
{
    private DemuxDiscoveryController controller;

    DialogSetupTask(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void run()
    {
        controller.discoveredModel = new SimpleDemuxTableModel();

        controller.favoritesModel = new SimpleDemuxTableModel();

        controller.dialog = new DemuxDiscoveryDialog(controller.discoveredModel,
                controller.favoritesModel);

        // Applies a title that was passed to setDialogTitle before the dialog existed.
        if (controller.dialogTitle != null)
        {
            controller.dialog.setTitle(controller.dialogTitle);
        }

        // Captured while the models still report all six columns, so count - 3, - 2 and - 1 are
        // indices 3, 4 and 5. After setIPColumnsVisible(false) the count is 3, and the same
        // arithmetic would pick columns 0 to 2.
        controller.discoveredHiddenColumns = new TableColumn[3];

        controller.discoveredHiddenColumns[0] = controller.dialog.getScanTable()
                .getColumnModel().getColumn(
                        controller.discoveredModel.getColumnCount() - 3);
        controller.discoveredHiddenColumns[1] = controller.dialog.getScanTable()
                .getColumnModel().getColumn(
                        controller.discoveredModel.getColumnCount() - 2);
        controller.discoveredHiddenColumns[2] = controller.dialog.getScanTable()
                .getColumnModel().getColumn(
                        controller.discoveredModel.getColumnCount() - 1);

        controller.favoritesHiddenColumns = new TableColumn[3];

        controller.favoritesHiddenColumns[0] = controller.dialog
                .getHistoryTable().getColumnModel().getColumn(
                        controller.favoritesModel.getColumnCount() - 3);
        controller.favoritesHiddenColumns[1] = controller.dialog
                .getHistoryTable().getColumnModel().getColumn(
                        controller.favoritesModel.getColumnCount() - 2);
        controller.favoritesHiddenColumns[2] = controller.dialog
                .getHistoryTable().getColumnModel().getColumn(
                        controller.favoritesModel.getColumnCount() - 1);

        // Both models now report three columns and notify their listeners directly.
        controller.discoveredModel.setIPColumnsVisible(false);
        controller.favoritesModel.setIPColumnsVisible(false);

        // Removing the columns from the column models hides them from view; the model still serves
        // their values.
        for (int column = 0; column < controller.discoveredHiddenColumns.length; column++)
        {
            controller.dialog.getScanTable().getColumnModel().removeColumn(
                    controller.discoveredHiddenColumns[column]);
        }

        for (int column = 0; column < controller.favoritesHiddenColumns.length; column++)
        {
            controller.dialog.getHistoryTable().getColumnModel().removeColumn(
                    controller.favoritesHiddenColumns[column]);
        }

        // Widths are set only after the columns are gone, so they fit the three that remain.
        controller.dialog.sizeScanTableColumns();
        controller.dialog.sizeHistoryTableColumns();
    }
}
