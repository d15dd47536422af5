/*
 * Applies the favorite selected in the management dialog's table. It reads that row's entry from
 * the controller's table model and copies its host name or IP address, port, netmask and serial
 * number into the application-wide ApplicationAdapter settings. It then logs them, marks the
 * dialog as not canceled and hides it.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the connection settings of the selected favorite and closes the dialog.
 */
final class ApplyFavoriteListener
  implements ActionListener
{
  /** Dialog controller */
  private FavoriteManagementController controller;

  /**
   * Constructor.
   */
  ApplyFavoriteListener(final FavoriteManagementController theController)
  {
    // The listener keeps no state of its own; it reads and writes the controller's dialog,
    // tableModel and canceled fields directly.
    this.controller = theController;
  }


  /**
   * Implementation of the action listener interface.
   * 
   * @param anActionEvent
   *          action event
   */
  public final void actionPerformed(final ActionEvent anActionEvent)
  {
    // Called before the selected row is read, so that any edit still open in the table is ended
    // before its entry is used.
    controller.dialog.stopCellEditing();
    int tempCurrentRow = controller.dialog.getFavoriteTable().getSelectedRow();
    Demultiplexer tempFavorite = controller.tableModel.getDemultiplexer(tempCurrentRow);
    ApplicationAdapter.getInstance().setEthernetHostName(tempFavorite.getHostNameOrIpAddress());
    ApplicationAdapter.getInstance().setEthernetPortNumber(tempFavorite.getPort());
    ApplicationAdapter.getInstance().setEthernetNetmask(tempFavorite.getNetmask());
    ApplicationAdapter.getInstance().setSerialNumber(tempFavorite.getSerial());
    FavoriteManagementController.logger.debug(new StringBuilder(
                              "DemuxDiscoveryController.addActionHandlers(...): Selected demuxer: ").append(tempFavorite
                                                                                            .getHostNameOrIpAddress())
                              .append(":")
                              .append(tempFavorite.getPort())
                              .append(", ")
                              .append(tempFavorite.getNetmask())
                              .append(", ")
                              .append(tempFavorite.getSerial())
                              .append(", discovered: ")
                              .append(true)
                              .toString());
    // The flag is cleared before the dialog is hidden, so code that checks it once the dialog is
    // gone sees the selection as applied.
    controller.canceled = false;
    controller.setVisible(false);
  }
}
