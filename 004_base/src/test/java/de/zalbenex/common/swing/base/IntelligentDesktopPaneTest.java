/*
 * Tests IntelligentDesktopPane: frames of a class registered with addMovement are placed in a
 * cascade stepping by the registered offset, restarting at the origin when a frame would pass the
 * desktop's edge, while frames of other classes keep their own location. A second test drags a
 * frame through the desktop manager of a pane built with true, inside a scroll pane in a shown
 * window, and checks the clamped location and the grown preferred size. A third checks that
 * InternalFrameWithIconTooltip hands its title and tooltip to its desktop icon. All work runs on
 * the event dispatch thread.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IntelligentDesktopPaneTest {

    /**
     * Each frame is 100 by 100 before it is added; the location is read right after add, so
     * placement happens on adding.
     */
    private static JInternalFrame frame(IntelligentDesktopPane pane, JInternalFrame f) {
        f.setSize(100, 100);
        pane.add(f);
        return f;
    }

    @Test
    public void framesOfARegisteredClassCascadeAndRestartAtTheEdge() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IntelligentDesktopPane pane = new IntelligentDesktopPane();
            pane.setSize(200, 200);
            pane.addMovement(InternalFrameWithIconTooltip.class, new Point(40, 30));
            assertEquals(new Point(0, 0), frame(pane, new InternalFrameWithIconTooltip("1")).getLocation());
            assertEquals(new Point(40, 30), frame(pane, new InternalFrameWithIconTooltip("2")).getLocation());
            // With 100-wide frames on a 200-wide desktop the fourth frame would go to x 120 and
            // end at 220, past 200, while its bottom at 90 + 100 = 190 still fits; the right edge
            // alone forces the restart asserted next.
            assertEquals(new Point(80, 60), frame(pane, new InternalFrameWithIconTooltip("3")).getLocation());
            // the next one would end beyond the desktop's right edge, so the cascade restarts
            assertEquals(new Point(0, 0), frame(pane, new InternalFrameWithIconTooltip("4")).getLocation());
            assertEquals(new Point(40, 30), frame(pane, new InternalFrameWithIconTooltip("5")).getLocation());

            // other classes keep their own location
            JInternalFrame other = new JInternalFrame("other");
            other.setLocation(5, 7);
            assertEquals(new Point(5, 7), frame(pane, other).getLocation());
            // Six frames so far: five of the registered class and the other one.
            assertEquals(6, pane.getAllFrames().length);

            // After the reset the next frame of the class starts at the origin again, though the
            // cascade stood at 40, 30.
            pane.resetLastLocations();
            assertEquals(new Point(0, 0), frame(pane, new InternalFrameWithIconTooltip("6")).getLocation());
            // removeMovement returns the offset it removed, and null once the class is no longer
            // registered.
            assertEquals(new Point(40, 30), pane.removeMovement(InternalFrameWithIconTooltip.class));
            assertNull(pane.removeMovement(InternalFrameWithIconTooltip.class));
            JInternalFrame unmoved = new InternalFrameWithIconTooltip("7");
            unmoved.setLocation(9, 9);
            // With its movement removed, the class's frame keeps the location set before adding.
            assertEquals(new Point(9, 9), frame(pane, unmoved).getLocation());

            pane.remove(unmoved);
            // Eight frames were added; removing one leaves seven.
            assertEquals(7, pane.getAllFrames().length);
        });
    }

    @Test
    public void intelligentManagerClampsDragsAndGrowsTheDesktop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            IntelligentDesktopPane pane = new IntelligentDesktopPane(true);
            JScrollPane scrollPane = new JScrollPane(pane);
            scrollPane.setBorder(null);
            JFrame window = new JFrame("desktop");
            window.setContentPane(scrollPane);
            window.setSize(300, 300);
            window.setVisible(true);
            JInternalFrame f = frame(pane, new JInternalFrame("drag"));
            // Read after the window is shown, because the expected preferred width below is
            // derived from this visible size.
            Dimension visible = scrollPane.getVisibleRect().getSize();

            DesktopManager manager = pane.getDesktopManager();
            manager.beginDraggingFrame(f);
            // The drag asks for x -20 and y 400; the expected location 0, 400 shows x is held at
            // the left edge while the large y is let through.
            manager.dragFrame(f, -20, 400);
            manager.endDraggingFrame(f);
            // The expected height of 500 in the next check is the frame's y of 400 plus its height
            // of 100.
            assertEquals(new Point(0, 400), f.getLocation());
            // as wide as the visible area (less 20), high enough to reach the dragged frame
            assertEquals(new Dimension(visible.width - 20, 500), pane.getPreferredSize());
            window.dispose();
        });
    }

    @Test
    public void titleAndToolTipReachTheDesktopIcon() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            InternalFrameWithIconTooltip f = new InternalFrameWithIconTooltip("Report", true, true, true, true);
            JComponent icon = f.getDesktopIcon();
            // The title is the icon's first tooltip, a new title replaces it, and an explicit
            // tooltip then takes over from the title.
            assertEquals("Report", icon.getToolTipText());
            f.setTitle("Report 2");
            assertEquals("Report 2", icon.getToolTipText());
            f.setToolTipText("tip");
            assertEquals("tip", icon.getToolTipText());
            // the icon's title pane is where the pointer usually is
            assertEquals("tip", ((JComponent) icon.getComponent(0)).getToolTipText());
            // The icon links back to this frame.
            assertSame(f, f.getDesktopIcon().getInternalFrame());
        });
    }
}
