package de.zalbenex.common.swing.base;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

// ==========================================================================

/** Bietet Hilfsmittel, um mit der Glass Pane des Top-Level-Containers die Mauszeigerform zu verwalten. */
public final class CursorToolKit
{

    private CursorToolKit()
    {
    }

    /// Instanz des Warte-Cursors.
    private static final Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /// Instanz das Standardcursors.
    private static final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /// MouseListener, um Mausereignisse abzufangen
    private static final MouseAdapter waitCursorBlocker = new InertMouseAdapter();

    /**
     * Static and shared across all windows, so only the most recent blocking start is remembered
     * for removal.
     */
    private static MouseAdapter installedBlocker = null;

    /** Zeigt den Warte-Cursor über einer Komponente an. */
    public static void startWaitCursor(JComponent component)
    {
       startWaitCursor(component, true);
    }

    /** Zeigt den Warte-Cursor über einer Komponente an. */
    public static void startWaitCursor(JComponent component, boolean mouseBlocking)
    {
       RootPaneContainer rpc;

       // getTopLevelAncestor is cast to RootPaneContainer before the null test, so a
       // non-RootPaneContainer ancestor such as an applet throws ClassCastException.
       if ((component != null) &&
           ((RootPaneContainer)component.getTopLevelAncestor() != null) &&
           ((RootPaneContainer)component.getTopLevelAncestor()).getGlassPane() != null)
       {
          rpc = (RootPaneContainer)component.getTopLevelAncestor();
          rpc.getGlassPane().setCursor(CursorToolKit.waitCursor);

          if (mouseBlocking)
          {
             // MouseListener an der Glass Pane anmelden, um Mausereignisse abzufangen
             synchronized (waitCursorBlocker)
             {
                installedBlocker = CursorToolKit.waitCursorBlocker;
                rpc.getGlassPane().addMouseListener(installedBlocker);
             }
          }

          // The glass pane must be visible for its cursor and mouse listener to take effect.
          rpc.getGlassPane().setVisible(true);
       }
    }

    /** Entfernt den Warte-Cursor über einer Komponente. */
    public static void stopWaitCursor(JComponent component)
    {
       RootPaneContainer rpc;

       if ((component != null) &&
           ((RootPaneContainer)component.getTopLevelAncestor() != null) &&
           ((RootPaneContainer)component.getTopLevelAncestor()).getGlassPane() != null)
       {
          rpc = (RootPaneContainer)component.getTopLevelAncestor();
          rpc.getGlassPane().setCursor(CursorToolKit.defaultCursor);

          // MouseListener von der Glass Pane entfernen
          synchronized (waitCursorBlocker)
          {
             // Without a null check, a stop without a preceding blocking start would try to remove
             // a listener that was never added.
             if (installedBlocker != null)
             {
                rpc.getGlassPane().removeMouseListener(installedBlocker);
                installedBlocker = null;
             }
          }

          rpc.getGlassPane().setVisible(false);
       }
    }

}
// ==========================================================================
