package de.zalbenex.common.ufocompact.favorites;

/**
 * Spalten der einzelnen Demultiplexer.
 */
public enum FavoriteTableModel$COLUMNSENUM {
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
  FavoriteTableModel$COLUMNSENUM(final String na, final boolean exp) {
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
