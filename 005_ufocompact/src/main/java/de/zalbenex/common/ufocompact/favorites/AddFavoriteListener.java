package de.zalbenex.common.ufocompact.favorites;

/**
 * Fuegt einen Demultiplexer zu den Favoriten hinzu: liest Seriennummer und IP-Adresse aus dem Dialog
 * und fragt den Demultiplexer in einem eigenen Thread ab.
 */
final class AddFavoriteListener implements java.awt.event.ActionListener {

  /**
   * Referenz auf den {@code FavoriteManagementController}.
   */
  final de.zalbenex.common.ufocompact.favorites.FavoriteManagementController controller;

  /**
   * Erzeugt den Listener.
   *
   * @param con Referenz auf den {@code FavoriteManagementController}
   */
  AddFavoriteListener(final FavoriteManagementController con) {
    // The controller's dialog is read on every action, so the field values are taken fresh each
    // time.
    this.controller = con;
  }

  /**
   * Startet das Hinzufuegen des Demultiplexers, wenn der {@code addButton} gedrueckt wird.
   *
   * @param e Ereignis
   */
  @Override
  public final void actionPerformed(final java.awt.event.ActionEvent e) {
    // A pending free-text edit is committed before identification starts.
    controller.dialog.stopCellEditing();

    // Both fields are read here on the event thread; the identification thread gets only these
    // strings and this listener.
    final String ipAddr = controller.dialog.getIPAddressField().getText();
    // The serial is trimmed; the IP text is passed on as entered.
    final String serial = controller.dialog.getSerialField().getText().trim();

    // start the Demultiplexer identification in another thread
    final Runnable run = new FavoriteRefreshRunnable(this, serial, ipAddr);
    (new Thread(run, "Identify Demultiplexer Thread")).start();
  }
}
