package de.zalbenex.common.swing.base;

import java.awt.Color;

// ==========================================================================

/**
 * Stil-Definition für die grafische Darstellung einer Eintrags-Zeile innerhalb der History-Komponente.
 */
final class EntryStyle
{
    // Attribute dieser Klasse

    private final Color color;
    /**
     * A java.awt.Font style constant, or -1 when unset; the renderer checks for -1 before building
     * a font.
     */
    private final int fontStyle;

    // Konstruktoren der Klasse

    /** Erzeugt eine Instanz der Klasse. */
    public EntryStyle(Color color, int fontStyle)
    {
        this.color = color;
        this.fontStyle = fontStyle;
    }

    // nicht-statische Methoden der Klasse

    /** Liefert die Schriftfarbe (kann <code>null</code> sein). */
    public final Color getColor()
    {
        return color;
    }

    /** Liefert den Schriftstil (bold, italic; <code>-1</code>, wenn nicht gesetzt). */
    public final int getFontStyle()
    {
        return fontStyle;
    }
}
// ==========================================================================
