package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

/**
 * GlassPane zur Hervorhebung einzelner Komponenten einer JFrame-Komponente.
 * <p>
 * Hierbei wird der Klassenname der Komponente unter dem Mauscursor angezeigt.
 * </p>
 * 
 */
public final class GUIDebugGlassPane extends JComponent
{
    /** Zuordnung Frame -> GUIDebugGlassPane-Objekt */
    private static final Map instances = new HashMap();

    /**
     * Map key and restore target; the original glass pane is put back when the pane is hidden.
     */
    private final JFrame frame;

    /// Die ursprünglich angebrachte Glass Pane
    private final Component originalGlassPane;

    /// Aktuelle Koordinaten des Mauscursors bezüglich der aktuellen Komponente
    Point mousePosition;

    /**
     * Erzeugt ein neues GUIDebugGlassPane-Objekt, welches als GlassPane für den übergebenen JFrame dient.
     * 
     * @param frame:
     *            Frame, auf dem das Glasspane-Objekt definiert wird
     */
    private GUIDebugGlassPane(final JFrame frame)
    {
        super();

        this.frame = frame;
        this.originalGlassPane = this.frame.getGlassPane();
        this.mousePosition = new Point();

        addMouseMotionListener(new DebugPointerMotionListener(this));
        addMouseListener(new DebugGlassPaneClickListener(this));

        super.setVisible(false);
    }

    /**
     * Liefert das GUIDebugGlassPane-Objekt für den übergebenen Frame und erzeugt es bei Bedarf.
     * 
     * @param frame:
     *            Frame, auf dem das Glasspane-Objekt definiert wird
     */
    public static GUIDebugGlassPane getInstance(final JFrame frame)
    {
        // One pane per frame. The map holds frames strongly until the pane is hidden.
        GUIDebugGlassPane glassPane = (GUIDebugGlassPane) instances.get(frame);

        if (glassPane == null)
        {
            glassPane = new GUIDebugGlassPane(frame);
            instances.put(frame, glassPane);
        }
        return glassPane;
    }

    /**
     * Schließt und löscht alle bestehenden GUIDebugGlassPane-Objekte.
     */
    public static void closeAll()
    {
        Iterator iterator;
        ArrayList instanceSet;

        // Arbeitskopie erzeugen, da setVisible(false) Einträge aus der Map entfernt
        instanceSet = new ArrayList(instances.values());
        iterator = instanceSet.iterator();

        while (iterator.hasNext())
        {
            ((GUIDebugGlassPane) iterator.next()).setVisible(false);
        }
    }

    /**
     * Setzt die Sichtbarkeit der GlassPane.
     * 
     * @param visible
     *            Wahr/Falsch, ob die GlassPane sichtbar sein soll
     */
    public final void setVisible(final boolean visible)
    {
        // Repeated calls with the same value are ignored; this also prevents a double map removal.
        if (isVisible() == visible)
        {
            return;
        }

        if (visible)
        {
            this.frame.setGlassPane(this);
        }
        else
        {
            this.frame.setGlassPane(this.originalGlassPane);
            // Hiding also drops the instance, so the next getInstance builds a fresh pane.
            instances.remove(this.frame);
        }
        super.setVisible(visible);
    }

    /**
     * Zeichnet die Hervorhebungen aller Komponenten der Content Pane.
     * 
     * @param g
     *            Graphics-Objekt, auf welches gezeichnet werden kann
     */
    public final void paint(final Graphics g)
    {
        Container rootPaneContainer;

        rootPaneContainer = this.frame.getContentPane();
        paintComponentTree(rootPaneContainer, g);
    }

    /** Zeichnet den gesamten Komponentenbaum. */
    private void paintComponentTree(Component component, Graphics g)
    {
        int x = component.getX();
        int y = component.getY();

        // Redirect origin to current component
        g.translate(x, y);
        // Mouse position is kept in the current component's coordinates by shifting it with the
        // origin; it is undone at the end.
        this.mousePosition.translate(-x, -y);

        int width = component.getWidth();
        int height = component.getHeight();

        // Translucent red fill at 30 % alpha, so nested components show as darker layers.
        g.setColor(new Color(1.0F, 0.5F, 0.5F, 0.3F));
        g.fillRect(0, 0, width, height);

        g.setColor(Color.RED);
        g.drawRect(0, 0, width, height);

        // Every component under the cursor is labelled, the innermost drawn last and therefore on
        // top.
        if (component.contains(this.mousePosition))
        {
            // The class name of the component.
            String name = component.getClass().getName();

            // Dimensions of the label name and appearance of the label name.
            FontMetrics fontMetrics = g.getFontMetrics();
            int textWidth = fontMetrics.stringWidth(name);
            int textHeight = fontMetrics.getHeight();
            int textAscent = fontMetrics.getAscent();

            // Draw a label on the upper left of the child.
            g.setColor(new Color(1.0f, 1.0f, 1.0f, 0.7f));
            g.fillRect(0, 0, textWidth, textHeight);
            g.setColor(Color.WHITE);
            g.drawRect(0, 0, textWidth, textHeight);
            g.setColor(Color.BLACK);
            g.drawString(name, 0, textAscent);
        }

        // Draw child components.
        if (component instanceof Container)
        {
            Component activeInternalFrame = null;
            Container container = (Container) component;

            for (int i = 0; i < container.getComponentCount(); i++)
            {
                Component child = container.getComponent(i);

                if (activeInternalFrame == null && child instanceof JInternalFrame && ((JInternalFrame) child).isSelected())
                {
                    // Defer painting of active JInternalFrame until last
                    // -> Ensures the active JInternalFrame is in foreground
                    activeInternalFrame = child;
                }
                else
                {
                    paintComponentTree(child, g);
                }
            }

            if (activeInternalFrame != null)
            {
                // Paint the active JInternalFrame last
                paintComponentTree(activeInternalFrame, g);
            }

            // The selected tab is painted again after the loop; it was already painted once as a
            // child.
            if (component instanceof JTabbedPane && ((JTabbedPane) component).getSelectedComponent() != null)
            {
                paintComponentTree(((JTabbedPane) component).getSelectedComponent(), g);
            }
        }

        // Undo origin redirection
        this.mousePosition.translate(x, y);
        g.translate(-x, -y);
    }
}

// ==========================================================================
