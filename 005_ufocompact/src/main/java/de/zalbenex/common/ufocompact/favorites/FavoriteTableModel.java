package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.util.Demultiplexer;

/**
 * Model der Anzeige der {@code FavoriteTable}.
 */
public class FavoriteTableModel extends de.zalbenex.common.swing.base.table.SortableTableModel {

  /**
   * Resource bundle für Sprache.
   */
  static final de.zalbenex.common.swing.base.ZalbenexResourceBundle
      resources = de.zalbenex.common.swing.base.ZalbenexResourceBundle.createResourceBundle(
      "resource.i18n.favoritedialog" + de.zalbenex.common.ufocompact.application.ApplicationAdapter.getInstance().getLanguage());

  /**
   * Hier steht all unser Daten.
   */
  private final java.util.List<Demultiplexer> demultiplexers = new java.util.ArrayList<Demultiplexer>();

  /**
   * same Daten,aber dieses zum anzeigen.
   */
  private final java.util.List<Demultiplexer> filteredDemultiplexers = new java.util.ArrayList<Demultiplexer>();

  /**
   * Regulaerer Ausdruck des Filters, {@code null} ohne Filter.
   */
  private String filterPattern = null;

  /**
   * Spalte, nach der gefiltert wird.
   */
  private int filterColumn = -1;

  /**
   * hilft bei einfuegen.
   *
   * @param dem Fuegt demultiplexer ein
   * @return Index der eingefuegten Elememnt in der gefilterten Liste, -1 wenn ausgefiltert
   */
  public int addDemultiplexer(final Demultiplexer dem) {
    // All access to both lists is locked on demultiplexers, which keeps the full list, the
    // filtered list and the table rows in step.
    synchronized (demultiplexers) {
      // A duplicate, by equals, is not added again; its existing row is returned instead.
      final int index = demultiplexers.indexOf(dem);
      if (index != -1) {
        return filteredDemultiplexers.indexOf(dem);
      }

      // add to favorite device list
      demultiplexers.add(dem);

      // filter was set, so use the right objects
      boolean addToFilteredList;
      if (filterPattern != null) {
        // The case numbers follow the enum order: 0 is FREETEXT up to 6 for NETMASK.
        switch (filterColumn) {
          case 0:
            addToFilteredList = dem.getFreetext().matches(filterPattern);
            break;
          case 1:
            addToFilteredList = dem.getSerial().matches(filterPattern);
            break;
          case 2:
            addToFilteredList = dem.getGroupID().matches(filterPattern);
            break;
          case 3:
            addToFilteredList = dem.getComment().matches(filterPattern);
            break;
          case 4:
            addToFilteredList = dem.getHostNameOrIpAddress().matches(filterPattern);
            break;
          case 5:
            addToFilteredList = String.valueOf(dem.getPort()).matches(filterPattern);
            break;
          case 6:
            final String netz = dem.getNetmask();
            if (netz != null && netz.length() >= 7 && !"0.0.0.0".equals(netz)) {
              addToFilteredList = netz.matches(filterPattern);
            } else {
              addToFilteredList = "".matches(filterPattern);
            }
            break;
          default:
            addToFilteredList = true;
        }
      } else {
        addToFilteredList = true;
      }

      if (addToFilteredList) {
        filteredDemultiplexers.add(dem);
        final String netmask;
        final String maskn = dem.getNetmask();

        if (maskn != null && maskn.length() >= 7 && !"0.0.0.0".equals(maskn)) {
          netmask = maskn;
        } else {
          netmask = "";
        }

        // The row values must keep the column order of the enum.
        super.addRow(new Object[]{dem.getFreetext(),
            dem.getSerial(),
            dem.getGroupID(),
            dem.getComment(),
            dem.getHostNameOrIpAddress(),
            String.valueOf(dem.getPort()),
            netmask});
        // Sorting is refreshed after every insert so the new row takes its place in the sort
        // order.
        super.refreshSorting();
      }

      // The row in the filtered list (the model row of the table), -1 when the filter hides it.
      return filteredDemultiplexers.indexOf(dem);

    }
  }

  /**
   * Wendet den Filter neu auf alle Demux an.
   */
  public void applyFilter() {
    synchronized (demultiplexers) {
      // alle alten rausnehmen
      final java.util.List<Demultiplexer> demuxen = new java.util.ArrayList<Demultiplexer>(demultiplexers);
      removeAllDemultiplexers();

      // und neue rein
      for (Demultiplexer demux : demuxen) {
        addDemultiplexer(demux);
      }
      demuxen.clear();
    }
  }

  /**
   * String zurueckliefern.
   *
   * @param columnIndex Spaltenindex
   * @return Classe der Spalte
   */
  @Override
  public Class getColumnClass(int columnIndex) {
    return String.class;
  }

  /**
   * Anzahl der Spalten.
   *
   * @return Spalten Anzahl
   */
  @Override
  public int getColumnCount() {
    return FavoriteTableModel.COLUMNSENUM.values().length;
  }

  /**
   * Name einer Spalte.
   *
   * @param sp Spaltenindex
   * @return Name der Spalte
   */
  @Override
  public String getColumnName(int sp) {
    return FavoriteTableModel.COLUMNSENUM.values()[sp].getName();
  }

  /**
   * Demux einer angezeigten Zeile.
   *
   * @param row Index Zeile
   * @return Demux an dieser Stelle
   */
  public Demultiplexer getDemultiplexer(final int row) {
    int rox = row;
    synchronized (demultiplexers) {
      // The view row is mapped through the sort index to a position in the filtered list; a row
      // beyond the map is used as it is.
      if (indexMap != null) {
        if (rox < indexMap.length) {
          rox = indexMap[rox].getIndex();
        }
      }

      return filteredDemultiplexers.get(rox);
    }
  }

  /**
   * Nur die Freitext-Spalte ist editierbar.
   *
   * @param row    Index Zeile
   * @param column Index Spalte
   * @return Ist Zelle editierbar?
   */
  @Override
  public boolean isCellEditable(final int row, final int column) {
    return column == FavoriteTableModel.COLUMNSENUM.FREETEXT.ordinal();
  }

  /**
   * macht Tabelle leer.
   */
  public void removeAllDemultiplexers() {
    synchronized (demultiplexers) {
      demultiplexers.clear();
      filteredDemultiplexers.clear();
      final int count = super.getRowCount();
      for (int i = 0; i < count; i++) {
        // Row 0 is removed count times, because each removal shifts the remaining rows up.
        final int[] rows = {0};
        super.removeRows(rows);
      }
    }
  }

  /**
   * zugriff Demux-Liste.
   *
   * @return Liste der Demux
   */
  public java.util.List<Demultiplexer> getDemultiplexers() {
    synchronized (demultiplexers) {
      final java.util.List<Demultiplexer> list = new java.util.LinkedList<Demultiplexer>();
      for (Demultiplexer demultiplexer : demultiplexers) {
        try {
          // Callers get clones, so changing them does not change the model.
          list.add((Demultiplexer) demultiplexer.clone());
        } catch (CloneNotSupportedException e) {
          // ignore
        }
      }
      return list;
    }
  }

  /**
   * enfernt Zelle von Tablle.
   *
   * @param row Index Zelle
   * @return Entfernte Demux
   */
  public Demultiplexer removeDemultiplexer(final int row) {
    int rox = row;
    synchronized (demultiplexers) {
      if (indexMap != null) {
        if (rox < indexMap.length) {
          rox = indexMap[rox].getIndex();
        }
      }

      final Demultiplexer demultiplexer = filteredDemultiplexers.get(rox);
      filteredDemultiplexers.remove(demultiplexer);
      demultiplexers.remove(demultiplexer);

      // The table row is removed by its view index, while the lists above use the mapped one.
      final int[] rows = new int[]{row};
      super.removeRows(rows);
      return demultiplexer;
    }
  }

  /**
   * reines Model ohne Gui ist anders.
   *
   * @param modelIndex Index Model
   * @return Index GUI
   */
  public int convertModelIndexToGuiSelectionIndex(final int modelIndex) {
    int selectionIndex;

    // Looks for the view row whose sort entry points at modelIndex; -1 means there is none.
    for (selectionIndex = 0; selectionIndex < indexMap.length; selectionIndex++) {
      if (indexMap[selectionIndex].getIndex() == modelIndex) {
        break;
      }
    }

    //An dieser Stelle ist das selectionIndex gefuellt und kann noch als Fehlerindikator verwendet werden
    if (selectionIndex >= indexMap.length) {
      selectionIndex = -1;
    }

    return selectionIndex;
  }

  /**
   * Filtert die Demux fuer die Anzeige.
   *
   * @param newFilterColumn  Welche Spalte vom Demux
   * @param newFilterPattern Filter Muster
   */
  public void setFilter(final int newFilterColumn, final String newFilterPattern) {
    filterColumn = newFilterColumn;
    // An empty or null pattern turns filtering off; the new setting takes effect only after
    // applyFilter.
    filterPattern = null;

    if (newFilterPattern != null && newFilterPattern.length() > 0) {
      // Z.B.: 244 -> .*\Q244\E.*
      filterPattern = ".*" + java.util.regex.Pattern.quote(newFilterPattern) + ".*";
    }
  }

  /**
   * Setzt neuen wert.
   *
   * @param value  wert
   * @param row    Zeile
   * @param column Spalte
   */
  @Deprecated
  @Override
  public void setValueAt(final Object value, final int row, final int column) {
    // Writes to any column reach the table, but only free text also updates the demux.
    super.setValueAt(value, row, column);
    if (column == FavoriteTableModel.COLUMNSENUM.FREETEXT.ordinal()) {
      final Demultiplexer dev = getDemultiplexer(row);
      dev.setFreetext(value.toString());
    }

    // communicate change to application
    final java.util.List<Demultiplexer> devices =
        de.zalbenex.common.ufocompact.application.ApplicationAdapter.getInstance().getFavoriteEthernetDevices();

    de.zalbenex.common.ufocompact.application.ApplicationAdapter.getInstance().setFavoriteEthernetDevices(devices);
  }


    /**
     * Spalten der einzelnen Demultiplexer.
     */
    public static enum COLUMNSENUM {
      /**
       * Freitext der Anwender.
       */
      FREETEXT(FavoriteTableModel.resources.getString("favorite.table.freetext"), false),
      /**
       * Seriel vom Demux.
       */
      SERIAL(FavoriteTableModel.resources.getString("favorite.table.serial"), false),
      /**
       * Gruppe.
       */
      GROUP(FavoriteTableModel.resources.getString("favorite.table.group"), false),
      /**
       * Kommentar.
       */
      COMMENT(FavoriteTableModel.resources.getString("favorite.table.comment"), false),
      /**
       * IP Address.
       */
      IP(FavoriteTableModel.resources.getString("favorite.table.ip"), true),
      /**
       * Port.
       */
      PORT(FavoriteTableModel.resources.getString("favorite.table.port"), true),
      /**
       * Netzmaske.
       */
      NETMASK(FavoriteTableModel.resources.getString("favorite.table.netmask"), true);

      /**
       * Name der Spalte.
       */
      private final String name;
      /**
       * ist Spalte eine Expertenspalte?
       */
      private final boolean expertColumn;

      /**
       * Liefert, ob die Spalte eine Expertenspalte ist.
       *
       * @return ist Spalte eine Expertenspalte?
       */
      public final boolean isExpertColumn() {
        // Marks the columns that initColumnWidthsDiscovery hides in simple mode.
        return this.expertColumn;
      }

      /**
       * Liefert den Namen der Spalte.
       *
       * @return Name der Spalte
       */
      public final String getName() {
        return this.name;
      }

      /**
       * Erzeugt eine Spalte.
       *
       * @param na  Name
       * @param exp Expertenmodus
       */
      COLUMNSENUM(final String na, final boolean exp) {
        // The names come from the resource bundle, so the dialog's lookups by column name depend on
        // the language.
        this.name = na;
        this.expertColumn = exp;
      }

      /**
       * Liefert den Namen der Spalte.
       *
       * @return Name der Spalte
       */
      @Override
      public final String toString() {
        return getName();
      }
    }
}
