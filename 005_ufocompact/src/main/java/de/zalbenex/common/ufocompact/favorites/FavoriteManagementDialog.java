package de.zalbenex.common.ufocompact.favorites;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * Dialog zur Verwaltung der Demux-Favoriten.
 */
public final class FavoriteManagementDialog extends javax.swing.JDialog implements de.zalbenex.common.swing.base.ICancellableWindow {

  /**
   * Resource bundle für Sprache.
   */
  private static final de.zalbenex.common.swing.base.ZalbenexResourceBundle
      resources = de.zalbenex.common.swing.base.ZalbenexResourceBundle.createResourceBundle(
      "resource.i18n.favoritedialog" + de.zalbenex.common.ufocompact.application.ApplicationAdapter.getInstance().getLanguage());

  //GUI Zeugs
  private final JButton addButton = new JButton();
  private final JButton cancelButton = new JButton();
  private final JButton identifyButton = new JButton();
  private final JToggleButton expertButton = new JToggleButton();
  private final JButton exportButton = new JButton();
  private final JTable favoriteTable;
  private final JComboBox filterColumnComboBox = new JComboBox();
  private final JTextField filterTextField = new JTextField("", 20);
  /**
   * Stays -1 until the constructor measures the font; initColumnWidthsDiscovery reads it, so that
   * method must not run before the measurement.
   */
  private int groupColumnWidth = -1;
  private final JButton importButton = new JButton();
  private final JLabel filterLabel = new JLabel(resources.getString("favorite.label.filter"));
  /**
   * Used for both the IP and the netmask column, because both hold dotted-quad text of the same
   * maximum length.
   */
  private int ipColumnWidth = -1;
  private final JButton okButton = new JButton();
  /**
   * Font-derived width of the port column, also -1 until the constructor sets it.
   */
  private int portColumnWidth = -1;
  private final JButton removeButton = new JButton();
  private final JPanel tablePanel = new JPanel(new GridBagLayout());
  private final JLabel ipLabel = new JLabel(resources.getString("favorite.ip.label"));
  private final JTextField ipAddressField = new JTextField("", 20);
  private final JLabel serialLabel = new JLabel(resources.getString("favorite.serial.label"));
  private final JTextField serialField = new JTextField("", 10);

  /**
   * Erzeugt den Dialog.
   *
   * @param model Model für Anzeige von Demux
   */
  public FavoriteManagementDialog(final FavoriteTableModel model) {
    // The application frame becomes the owner, and the flag true makes the dialog modal, so it
    // blocks input to that frame while shown.
    super(de.zalbenex.common.ufocompact.application.ApplicationAdapter.getInstance().getFrame(), true);
    setResizable(true);
    // Window closing is intercepted in processWindowEvent before this default operation is used.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setTitle(resources.getString("favorite.dialog.title"));
    // Caps the width at the screen width or 800 pixels, whichever is smaller; the pack() call at
    // the end of the constructor then resizes the dialog to its preferred layout size.
    setSize(Math.min(Toolkit.getDefaultToolkit().getScreenSize().width, 800), 650);
    setMinimumSize(new Dimension(500, 200));

    // Configure favorite table
    favoriteTable = new de.zalbenex.common.swing.base.table.JTableWithTooltips(model);

    // get a reasonable column width according to the font used
    final Font font = getContentPane().getFont();
    final FontMetrics fontMetrics = getContentPane().getFontMetrics(font);
    // Width of the widest IPv4 text plus 20 pixels of padding, never below 120: a 90-pixel string
    // gives max(110, 120) = 120, while a 115-pixel string gives 135.
    ipColumnWidth = Math.max(fontMetrics.stringWidth("255.255.255.255") + 20, 120);
    // Six and seven digits are sample strings; the port and group widths get the same 20-pixel
    // padding but no lower bound.
    portColumnWidth = fontMetrics.stringWidth("555555") + 20;
    groupColumnWidth = fontMetrics.stringWidth("5555555") + 20;

    // Activate the table header renderer so we get nice icons
    final de.zalbenex.common.swing.base.table.SortButtonRenderer renderer = new de.zalbenex.common.swing.base.table.SortButtonRenderer();
    // Every column shares one header renderer and starts at min 80 / preferred 125;
    // initColumnWidthsDiscovery later overrides these values for the named columns.
    final TableColumnModel tableColumnModel = favoriteTable.getColumnModel();
    final int count = tableColumnModel.getColumnCount();
    int i;
    for (i = 0; i < count; i++) {
      tableColumnModel.getColumn(i).setHeaderRenderer(renderer);

      final int defaultColumnWidth = 125;
      tableColumnModel.getColumn(i).setMinWidth(80);
      tableColumnModel.getColumn(i).setPreferredWidth(defaultColumnWidth);
    }

    // Tabellenheader sortierbar machen
    final javax.swing.table.JTableHeader header = favoriteTable.getTableHeader();
    // The header listener gets the same renderer instance, so it can update the sort icons it
    // draws; the model is then sorted once by column 0, the freetext column.
    header.addMouseListener(new de.zalbenex.common.swing.base.table.SortableTableHeaderListener(header, renderer));
    model.sortByColumn(0, true);


    addButton.setText(resources.getString("favorite.button.add"));
    addButton.setIcon(resources.getIcon("favorite.button.add"));
    addButton.setToolTipText(resources.getToolTip("favorite.button.add"));
    addButton.setMnemonic(resources.getMnemonic("favorite.button.add"));
    serialField.setToolTipText(resources.getToolTip("favorite.serial"));
    serialLabel.setDisplayedMnemonic(resources.getMnemonic("favorite.serial"));
    serialLabel.setLabelFor(serialField);
    ipAddressField.setToolTipText(resources.getToolTip("favorite.ip.field"));
    ipLabel.setDisplayedMnemonic(resources.getMnemonic("favorite.ip"));
    ipLabel.setLabelFor(ipAddressField);
    filterLabel.setDisplayedMnemonic(resources.getMnemonic("favorite.filter"));

    // Filter soll beim filterLabel stehen
    filterLabel.setLabelFor(filterTextField);
    identifyButton.setText(resources.getString("favorite.button.identify"));
    identifyButton.setIcon(resources.getIcon("favorite.button.identify"));
    identifyButton.setToolTipText(resources.getToolTip("favorite.button.identify"));
    identifyButton.setMnemonic(resources.getMnemonic("favorite.button.identify"));
    removeButton.setText(resources.getString("favorite.button.remove"));
    removeButton.setIcon(resources.getIcon("favorite.button.remove"));
    removeButton.setToolTipText(resources.getToolTip("favorite.button.remove"));
    removeButton.setMnemonic(resources.getMnemonic("favorite.button.remove"));
    importButton.setText(resources.getString("favorite.button.import"));
    importButton.setIcon(resources.getIcon("favorite.button.import"));
    importButton.setToolTipText(resources.getToolTip("favorite.button.import"));
    importButton.setMnemonic(resources.getMnemonic("favorite.button.import"));
    exportButton.setText(resources.getString("favorite.button.export"));
    exportButton.setIcon(resources.getIcon("favorite.button.export"));
    exportButton.setToolTipText(resources.getToolTip("favorite.button.export"));
    exportButton.setMnemonic(resources.getMnemonic("favorite.button.export"));
    expertButton.setText(resources.getString("favorite.button.expert"));
    expertButton.setIcon(resources.getIcon("favorite.button.expert"));
    expertButton.setToolTipText(resources.getToolTip("favorite.button.expert"));
    expertButton.setMnemonic(resources.getMnemonic("favorite.button.expert"));
    okButton.setText(resources.getString("favorite.button.ok"));
    okButton.setIcon(resources.getIcon("favorite.button.ok"));
    okButton.setToolTipText(resources.getToolTip("favorite.button.ok"));
    cancelButton.setText(resources.getString("favorite.button.cancel"));
    cancelButton.setIcon(resources.getIcon("favorite.button.cancel"));
    cancelButton.setToolTipText(resources.getToolTip("favorite.button.cancel"));
    // Gives OK the preferred size of Cancel, so both bottom buttons have the same size whatever
    // their label lengths.
    okButton.setPreferredSize(cancelButton.getPreferredSize());

    // table behaviour and column widths
    favoriteTable.getTableHeader().setReorderingAllowed(false);
    // Single row selection means getSelectedRow gives the only selected row and updateEnableState
    // sees a count of 0 or 1.
    favoriteTable.setColumnSelectionAllowed(false);
    favoriteTable.setRowSelectionAllowed(true);
    favoriteTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // With auto-resize off, the widths set below are kept as given and a wide table scrolls
    // horizontally.
    favoriteTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Starts in simple mode with the expert columns hidden; this must come after the width
    // measurement above.
    initColumnWidthsDiscovery(true);

    // Freitext wird per Doppelklick editiert
    final DefaultCellEditor de = new DefaultCellEditor(new JTextField());
    // Editing starts only on a double click, so a single click just selects the row.
    de.setClickCountToStart(2);
    // Columns are looked up by their header name, so this assumes the localized column names are
    // all distinct; with duplicates getColumn returns the first match.
    favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.FREETEXT.ordinal())).setCellEditor(de);

    final JScrollPane tableScrollPane = new JScrollPane(favoriteTable);
    // Paints the empty viewport area below the last row white.
    tableScrollPane.getViewport().setBackground(Color.WHITE);


    final int gap = 10;
    // The outer empty border adds a margin of 10 pixels (5 at the bottom) around the titled
    // border.
    tablePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(gap, gap, gap / 2, gap),
                                                            BorderFactory.createTitledBorder(resources.getString("favorite.panel.title"))));
    // The table fills grid columns 0 to 5 and rows 0 to 9 and takes all spare space; column 6
    // holds the side buttons, row 10 the optional serial/IP row and row 11 the filter row.
    tablePanel.add(tableScrollPane, new GridBagConstraints(0, 0, 6, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                           new Insets(gap / 2, gap, gap, 0), 0, 0));

    // Left inset that separates the side buttons from the table and the outer buttons from the
    // dialog edge.
    final int wideGap = 12;
    // buttons auf dem panel
    tablePanel.add(identifyButton, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                          new Insets(gap / 2, wideGap, 0, gap), 0, 0));
    tablePanel.add(removeButton, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                        new Insets(gap / 2, wideGap, 0, gap), 0, 0));
    // Import and export get a larger top inset than identify and remove, which sets them apart as
    // a separate group.
    tablePanel.add(importButton, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                        new Insets(gap, wideGap, 0, gap), 0, 0));
    tablePanel.add(exportButton, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                        new Insets(gap, wideGap, 0, gap), 0, 0));


    // buttons unten
    final JPanel okCancelPanel = new JPanel(new GridBagLayout());
    okCancelPanel.add(expertButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets(gap, wideGap, gap, gap), 0, 0));
    // An empty panel with weightx 1.0 takes all spare width, pushing the expert button left and OK
    // and Cancel right.
    okCancelPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));
    okCancelPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                       new Insets(gap, gap, gap, 0), 0, 0));
    okCancelPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                           new Insets(gap, gap, gap, wideGap), 0, 0));

    final Container dialogContentPlane = getContentPane();
    dialogContentPlane.setLayout(new GridBagLayout());
    // The table panel gets all vertical weight; the bottom panel sits at gridy 2 and grows only
    // horizontally.
    dialogContentPlane.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                              new Insets(0, 0, 0, 0), 0, 0));
    dialogContentPlane.add(okCancelPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                                 new Insets(0, 0, 0, 0), 0, 0));

    tablePanel.add(filterLabel, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0, gap, gap, 0), 0, 0));
    // The filter field spans grid columns 1 to 5, under the table, and leaves column 6 for the
    // filter column combo box.
    tablePanel.add(filterTextField, new GridBagConstraints(1, 11, 5, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                         new Insets(0, gap, gap, 0), 0, 0));
    tablePanel.add(filterColumnComboBox, new GridBagConstraints(6, 11, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                                              new Insets(0, gap, gap, gap), 0, 0));

    // Starts the toggle unselected, matching the simple mode set by
    // initColumnWidthsDiscovery(true).
    expertButton.setSelected(false);

    pack();
    // No row is selected yet, so this starts the identify, remove and OK buttons disabled.
    updateEnableState();
  }

  /**
   * Tut nichts.
   */
  @Override
  public void cancelWindow() {
    // Gibt ja nichts abzubrechen
  }

  /**
   * Liesst {@code addButton}
   *
   * @return {@code addButton}
   */
  public JButton getAddButton() {
    return addButton;
  }

  /**
   * Liesst {@code cancelButton}
   *
   * @return {@code cancelButton}
   */
  public JButton getCancelButton() {
    return cancelButton;
  }

  /**
   * Liesst {@code identifyButton}
   *
   * @return {@code identifyButton}
   */
  public JButton getIdentifyButton() {
    return identifyButton;
  }

  /**
   * Liesst {@code expertButton}
   *
   * @return {@code expertButton}
   */
  public JToggleButton getExpertButton() {
    return expertButton;
  }

  /**
   * Liesst {@code favoriteTable}
   *
   * @return {@code favoriteTable}
   */
  public JTable getFavoriteTable() {
    return favoriteTable;
  }

  /**
   * Liesst {@code filterColumnComboBox}
   *
   * @return {@code filterColumnComboBox}
   */
  public JComboBox getFilterColumnComboBox() {
    return filterColumnComboBox;
  }

  /**
   * Liesst {@code filterTextField}
   *
   * @return {@code filterTextField.getText()}
   */
  public String getFilterText() {
    // Returns the raw text; FavoriteTableModel.setFilter treats an empty string as no filter and
    // matches the text literally, not as a regex.
    return filterTextField.getText();
  }

  /**
   * Liesst {@code filterTextField}
   *
   * @return {@code filterTextField}
   */
  public JTextField getFilterTextField() {
    return filterTextField;
  }

  /**
   * Liesst {@code exportButton}
   *
   * @return {@code exportButton}
   */
  public JButton getExportButton() {
    return exportButton;
  }

  /**
   * Liesst {@code importButton}
   *
   * @return {@code importButton}
   */
  public JButton getImportButton() {
    return importButton;
  }

  /**
   * Liesst {@code okButton}
   *
   * @return {@code okButton}
   */
  public JButton getOkButton() {
    return okButton;
  }

  /**
   * Liesst {@code removeButton}
   *
   * @return {@code removeButton}
   */
  public JButton getRemoveButton() {
    return removeButton;
  }

  /**
   * Liesst {@code serialField}
   *
   * @return {@code serialField}
   */
  public JTextField getSerialField() {
    return serialField;
  }

  /**
   * Bricht die Bearbeitung der Freitext-Spalte ab.
   */
  public void cancelCellEditing() {
    // Discards an open freetext edit; the editor is the DefaultCellEditor set in the constructor,
    // so it is not null here.
    favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.FREETEXT.ordinal())).getCellEditor().cancelCellEditing();
  }

  /**
   * Beendet die Bearbeitung der Freitext-Spalte.
   */
  public void stopCellEditing() {
    // Commits an open freetext edit through the model's setValueAt; AddFavoriteListener calls this
    // before reading the entry fields and starting a lookup.
    final javax.swing.table.TableCellEditor e =
        favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.FREETEXT.ordinal())).getCellEditor();

    // The boolean result of stopCellEditing is ignored, so a refused stop leaves the editor open
    // without notice.
    e.stopCellEditing();
  }

  /**
   * Setzt die Spaltenbreiten der Tabelle.
   *
   * @param clear blendet die Expertenspalten aus
   */
  public void initColumnWidthsDiscovery(final boolean clear) {
    // init table column geometry
    int i;
    final javax.swing.table.TableColumn serialTableColumn =
        favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.SERIAL.ordinal()));

    // The serial column has a fixed width of 120 pixels that may grow to 200.
    final int serialColumnWidth = 120;
    serialTableColumn.setMinWidth(serialColumnWidth);
    serialTableColumn.setPreferredWidth(serialColumnWidth);
    final int maxColumnWidth = 200;
    serialTableColumn.setMaxWidth(maxColumnWidth);

    final javax.swing.table.TableColumn groupTableColumn =
        favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.GROUP.ordinal()));

    // Uses the font-derived group width, so this only works after the constructor has measured it.
    groupTableColumn.setMinWidth(groupColumnWidth);
    groupTableColumn.setPreferredWidth(groupColumnWidth);
    groupTableColumn.setMaxWidth(maxColumnWidth);

    final javax.swing.table.TableColumn commentTableColumn =
        favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.COMMENT.ordinal()));

    final int commentColumnWidth = 180;
    // The comment column is at least 180 pixels wide and gets no maximum.
    commentTableColumn.setMinWidth(commentColumnWidth);
    commentTableColumn.setPreferredWidth(commentColumnWidth);

    final javax.swing.table.TableColumn freetextTableColumn =
        favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.FREETEXT.ordinal()));

    final int freetextColumnWidth = 120;
    freetextTableColumn.setMinWidth(freetextColumnWidth);
    freetextTableColumn.setPreferredWidth(freetextColumnWidth);

    // With clear true every column after COMMENT gets zero width; with the seven COLUMNSENUM
    // entries the loop runs for i = 4, 5 and 6 (IP, port and netmask).
    if (clear) {
      // remove extended columns in simple mode
      for (i = FavoriteTableModel.COLUMNSENUM.COMMENT.ordinal() + 1; i < favoriteTable.getColumnCount(); i++) {
        final javax.swing.table.TableColumn tableColumn = favoriteTable.getColumn(favoriteTable.getModel().getColumnName(i));
        final int hiddenWidth = 0;
        tableColumn.setPreferredWidth(hiddenWidth);
        tableColumn.setMinWidth(hiddenWidth);
        tableColumn.setMaxWidth(hiddenWidth);
      }

      // adapt viewport width to the table width
      final Dimension scrollpaneDimension = favoriteTable.getPreferredScrollableViewportSize();
      scrollpaneDimension.width = favoriteTable.getPreferredSize().width;
      favoriteTable.setPreferredScrollableViewportSize(scrollpaneDimension);
    }

    // These blocks reapply the IP, port and netmask widths only when clear is false, so the columns
    // hidden above stay hidden.
    if (!clear && favoriteTable.getColumnCount() > FavoriteTableModel.COLUMNSENUM.IP.ordinal()) {
      final javax.swing.table.TableColumn ipTableColumn = favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.IP.ordinal()));
      ipTableColumn.setMinWidth(ipColumnWidth);
      ipTableColumn.setPreferredWidth(ipColumnWidth);
      ipTableColumn.setMaxWidth(maxColumnWidth);
    }

    if (!clear && favoriteTable.getColumnCount() > FavoriteTableModel.COLUMNSENUM.PORT.ordinal()) {
      final javax.swing.table.TableColumn portTableColumn = favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.PORT.ordinal()));
      portTableColumn.setMinWidth(portColumnWidth);
      portTableColumn.setPreferredWidth(portColumnWidth);
      portTableColumn.setMaxWidth(maxColumnWidth);
    }

    if (!clear && favoriteTable.getColumnCount() > FavoriteTableModel.COLUMNSENUM.NETMASK.ordinal()) {
      final javax.swing.table.TableColumn maskTableColumn = favoriteTable.getColumn(favoriteTable.getModel().getColumnName(FavoriteTableModel.COLUMNSENUM.NETMASK.ordinal()));
      // The netmask column reuses the IP width, since a mask has the same dotted-quad form.
      maskTableColumn.setMinWidth(ipColumnWidth);
      maskTableColumn.setPreferredWidth(ipColumnWidth);
      maskTableColumn.setMaxWidth(maxColumnWidth);
    }
  }

  /**
   * Bei {@code WindowEvent.WINDOW_CLOSING} wird der Dialog ueber den Controller versteckt.
   *
   * @param e Ereignis
   */
  @Override
  public void processWindowEvent(final WindowEvent e) {
    // Closing the window goes through the controller singleton, so its hide logic runs; all other
    // window events keep the default handling.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      de.zalbenex.common.ufocompact.favorites.FavoriteManagementController.getInstance().setVisible(false);
    } else {
      super.processWindowEvent(e);
    }
  }

  /**
   * Abhaengig vom {@code favoriteTable} werden einige Buttons eingeschaltet.
   */
  public void updateEnableState() {
    // Nothing in this class calls this on selection changes, so callers must call it after the
    // selection changes to keep the buttons in step.
    final int selectedRowCount = favoriteTable.getSelectedRowCount();
    identifyButton.setEnabled(selectedRowCount > 0);
    removeButton.setEnabled(selectedRowCount > 0);
    okButton.setEnabled(selectedRowCount > 0);
  }

  /**
   * Blendet serialLabel, serialField, ipLabel, ipAddressField und addButton ein oder aus.
   *
   * @param value einblenden?
   */
  public void setIPStuffVisible(final boolean value) {
    if (value) {
      // The entry row goes at gridy 10, between the table rows 0 to 9 and the filter row 11;
      // re-adding a component that is already a child moves it, so calling this twice with true
      // creates no duplicates.
      tablePanel.add(serialLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
      tablePanel.add(serialField, new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
      tablePanel.add(ipLabel, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0, 10, 10, 0), 0, 0));
      // With weight 1.5 against the serial field's 1.0, the IP field gets 60 percent of the spare
      // width these two fields share.
      final double ipAddressFieldWeight = 1.5;
      tablePanel.add(ipAddressField, new GridBagConstraints(3, 10, 3, 1, ipAddressFieldWeight, 0.0, GridBagConstraints.WEST,
                                                            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
      tablePanel.add(addButton, new GridBagConstraints(6, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(0, 10, 10, 10), 0, 0));
    } else {
      // Removing a component that is not a child of the panel does nothing, so hiding twice is
      // harmless.
      tablePanel.remove(serialLabel);
      tablePanel.remove(serialField);
      tablePanel.remove(ipLabel);
      tablePanel.remove(ipAddressField);
      tablePanel.remove(addButton);
    }

    // Re-lays out the panel so the added or removed row shows at once.
    tablePanel.validate();
  }

  /**
   * Liesst {@code ipAddressField}.
   *
   * @return {@code ipAddressField}
   */
  public JTextField getIPAddressField() {
    // AddFavoriteListener reads the address text from this field without trimming it.
    return ipAddressField;
  }
}
