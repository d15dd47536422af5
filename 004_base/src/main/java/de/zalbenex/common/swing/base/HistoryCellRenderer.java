/*
 * Renders the items of the history list so that each HistoryEntry uses the color and font style of
 * its EntryStyle and falls back to the base color and base font of the owning
 * StatusLineWithHistory. A single component is reused for every cell, so foreground and font are
 * set on each call for every HistoryEntry; otherwise one cell's style would carry over to the
 * next. Values that are not a HistoryEntry keep the superclass rendering unchanged.
 */
package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

// ==========================================================================

/** ListCellRenderer für die Elemente-Liste der History-Komponente. */
final class HistoryCellRenderer extends BasicComboBoxRenderer
{
    private StatusLineWithHistory history = null;

    /** Erzeugt eine Instanz der Klasse. */
    HistoryCellRenderer(StatusLineWithHistory history)
    {
        super();
        this.history = history;
    }

    /** Baut die darzustellende Komponente für einen Eintrag in der Elemente-Liste. */
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The superclass sets the text from value.toString(), which for a HistoryEntry includes
        // the timestamp when its display is on, and it applies selection colors; the foreground
        // set below replaces them for HistoryEntry values.
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        boolean colorChanged = false;
        boolean fontChanged = false;

        if (value instanceof HistoryEntry)
        {
            HistoryEntry entry = (HistoryEntry) value;

            // Style-Objekt und seine Komponenten wenn vorhanden verwenden
            EntryStyle style = entry.getStyle();
            if (style != null)
            {
                Color entryColor = style.getColor();
                if (entryColor != null)
                {
                    component.setForeground(entryColor);
                    colorChanged = true;
                }

                int entryFontStyle = style.getFontStyle();
                // -1 means no font style is set. Otherwise a new font takes its name and size from
                // the base font and its style from the entry; for example, Font.BOLD on a 12-point
                // base font gives a bold 12-point font.
                if (entryFontStyle != -1)
                {
                    component.setFont(new Font(this.history.baseFont.getName(), entryFontStyle,
                            this.history.baseFont.getSize()));
                    fontChanged = true;
                }
            }

            // Restores the base values when the entry has no style or only part of one, so that a
            // styled cell rendered earlier does not leave its color or font behind.
            if (!colorChanged)
            {
                component.setForeground(this.history.baseColor);
            }

            if (!fontChanged)
            {
                component.setFont(this.history.baseFont);
            }

            // Einrückung für den angezeigten Eintrag (index < 0, nicht in der Liste)
            if (index < 0)
            {
                ((JLabel) component).setText(" " + entry.getText());
            }
        }

        return component;
    }

}
// ==========================================================================
