/*
 * Wraps the system clipboard behind one shared instance, so callers can write, read and query
 * clipboard data without handling its failures themselves. Each operation fetches the system
 * clipboard from the default toolkit anew on every call. It turns an IllegalStateException, thrown
 * while the clipboard is unavailable, into a logged error and a neutral result: false for writes
 * and queries, null for reads. When writing, the controller registers itself as the clipboard
 * owner, but it does nothing when that ownership is lost.
 */
package de.zalbenex.common.swing.base;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.apache.log4j.Logger;

// ==========================================================================

/**
 * Controller für Clipboard-Aktionen.
 *
 */
public final class ClipboardController implements ClipboardOwner
{

    /// Instanz des Loggers dieser Klasse
    private static final Logger logger = Logger.getLogger(ClipboardController.class);

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final ClipboardController instance = new ClipboardController();

    /** Erzeugt eine Instanz der Klasse. */
    private ClipboardController()
    {
    }

    /**
     * Gibt die Singleton-Instanz der Klasse zurück.
     */
    public static ClipboardController getInstance()
    {
        return ClipboardController.instance;
    }

    /**
     * Returns true once the clipboard has accepted the contents and false only if it was
     * unavailable; the controller is passed as owner, so lostOwnership is called when other data
     * replaces these contents.
     */
    public final boolean setContents(Transferable contents)
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        try
        {
            // Clipboard besetzen
            clipboard.setContents(contents, this);

            return true;
        }
        catch (IllegalStateException e)
        {
            logger.error("ClipboardController.setContents(...): Clipboard is currently unavailable!");

            return false;
        }
    }

    /**
     * Returns null both when the clipboard is unavailable and when it holds no contents, so a null
     * result does not tell the caller which case occurred.
     */
    public final Transferable getContents()
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        try
        {
            // Clipboard lesen
            return clipboard.getContents(null);
        }
        catch (IllegalStateException e)
        {
            logger.error("ClipboardController.getContents(): Clipboard is currently unavailable!");

            return null;
        }
    }

    /**
     * A null flavor yields false at once without touching the clipboard.
     */
    public final boolean isContentsAvailable(DataFlavor dataFlavor)
    {
        boolean result = false;

        if (dataFlavor != null)
        {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

            try
            {
                // Clipboard-Status abrufen
                result = clipboard.isDataFlavorAvailable(dataFlavor);
            }
            catch (IllegalStateException e)
            {
                logger.error("ClipboardController.isContentsAvailable(...): Clipboard is currently unavailable!");

                result = false;
            }
        }

        return result;
    }

    /**
     * Wird aufgerufen, wenn der Besitz der Zwischenablage verloren geht.
     */
    public final void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }
}
// ==========================================================================
