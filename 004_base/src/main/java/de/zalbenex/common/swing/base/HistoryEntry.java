package de.zalbenex.common.swing.base;

// ==========================================================================

/** Klasse zur Repräsentation eines Eintrags in der History-Komponente. */
final class HistoryEntry
{
    // Attribute dieser Klasse

    private final String timeStamp;
    /**
     * Never null; the constructor rejects null text, so getText() and toString() can use it
     * without a check.
     */
    private final String text;
    private final EntryStyle style;
    /**
     * Owner component whose displayTimeStamp flag decides the output of toString(); it must be
     * non-null before toString() is called.
     */
    private StatusLineWithHistory history = null;

    // Konstruktoren der Klasse

    /** Erzeugt eine Instanz der Klasse. */
    public HistoryEntry(StatusLineWithHistory historyComponent, String timeStamp, String text)
    {
        this(historyComponent, timeStamp, text, null);
    }

    /** Erzeugt eine Instanz der Klasse. */
    public HistoryEntry(StatusLineWithHistory historyComponent, String timeStamp, String text, EntryStyle style)
    {
        this.history = historyComponent;
        this.timeStamp = timeStamp;
        this.text = text;
        this.style = style;

        // The checks run after the fields are assigned, so a null argument still throws before the
        // instance can be used.
        if (timeStamp == null)
        {
            throw new IllegalArgumentException("parameter time stamp may not be null");
        }
        if (text == null)
        {
            throw new IllegalArgumentException("parameter text may not be null");
        }
    }

    /** Gibt den Text des Eintrags zurück. */
    public final String getText()
    {
        return this.text;
    }

    /** Gibt die Stildefinitionen für diesen Eintrag zurück. */
    public final EntryStyle getStyle()
    {
        return this.style;
    }

    /** Gibt eine String-Repräsentation dieses Eintrags zurück. */
    public final String toString()
    {
        // Reads the owner's flag on every call, so toggling it changes how existing entries render
        // without rebuilding them.
        if (this.history.displayTimeStamp)
        {
            // Two spaces separate time stamp and text, e.g. "12:00:01  Saved".
            return this.timeStamp + "  " + this.text;
        }
        else
        {
            return this.text;
        }
    }
}

// ==========================================================================
