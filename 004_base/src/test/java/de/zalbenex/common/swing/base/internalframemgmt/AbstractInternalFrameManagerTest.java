/*
 * Tests the internal frame manager with a desktop pane and a document frame class. Each frame
 * callback and manager hook writes into a shared log, so the tests can check the order of the add,
 * update, front and remove calls. Frames are keyed by their managed ID. Adding a known ID restores
 * the registered frame and brings it to front instead, and a null ID is refused. Protected frames
 * survive removeAll, and a frame that asks for its own removal during updateAll is removed only
 * after every frame was updated. JUnit builds a new test instance per test method, so desktop, log
 * and manager start fresh each time.
 */
package de.zalbenex.common.swing.base.internalframemgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import de.zalbenex.common.swing.base.IntelligentDesktopPane;
import de.zalbenex.common.swing.base.InternalFrameWithIconTooltip;

public class AbstractInternalFrameManagerTest {

    private final IntelligentDesktopPane desktop = new IntelligentDesktopPane();
    private final List<String> log = new ArrayList<>();

    /**
     * Both hooks log with the frame ID, and the log order is what the tests assert.
     */
    private final AbstractInternalFrameManager manager = new AbstractInternalFrameManager() {
        @Override
        protected void customAddAction(IManagedInternalFrame theFrame) {
            log.add("add " + theFrame.getManagedFrameID());
        }

        @Override
        protected void customRemoveAction(IManagedInternalFrame theFrame) {
            log.add("remove " + theFrame.getManagedFrameID());
        }
    };

    /** A document frame as an application writes it for the manager. */
    private class DocumentFrame extends InternalFrameWithIconTooltip implements IManagedInternalFrame {
        private final String id;
        private final boolean fixed;
        /**
         * Set by a test so that updateInternalFrame removes this frame from inside the manager's
         * update loop.
         */
        boolean closeOnUpdate;

        DocumentFrame(String id, boolean fixed) {
            super(id, true, true, true, true);
            this.id = id;
            this.fixed = fixed;
            setSize(100, 80);
        }

        /**
         * The manager supplies the position, and the frame adds itself to the shared desktop.
         */
        public void showInternalFrame(int theX, int theY) {
            setLocation(theX, theY);
            desktop.add(this);
        }

        public void closeInternalFrame() {
            dispose();
        }

        public void updateInternalFrame() {
            log.add("update " + id);
            if (closeOnUpdate) {
                // Calls back into the manager while updateAll is still going through its frames.
                manager.removeInternalFrame(this);
            }
        }

        public void bringToFront() {
            log.add("front " + id);
        }

        public void minimizeFrame() {
            setIconState(true);
        }

        public void restoreFrame() {
            setIconState(false);
        }

        /**
         * setIcon can be vetoed. The checked exception is rethrown unchecked, so minimize and
         * restore need no throws clause.
         */
        private void setIconState(boolean icon) {
            try {
                setIcon(icon);
            } catch (PropertyVetoException e) {
                throw new IllegalStateException(e);
            }
        }

        public Object getUserObject() {
            return null;
        }

        public String getManagedFrameID() {
            return id;
        }

        public boolean isProtected() {
            return fixed;
        }
    }

    @Test
    public void framesAreShownCascadedOnceEachAndClosed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            desktop.setSize(600, 400);
            DocumentFrame a = new DocumentFrame("a", false);
            DocumentFrame b = new DocumentFrame("b", false);
            DocumentFrame c = new DocumentFrame("c", false);
            assertTrue(manager.addInternalFrame(a));
            assertTrue(manager.addInternalFrame(b));
            assertTrue(manager.addInternalFrame(c));
            // The third frame lands at 50,50 through the cascade. The newest frame is first in the
            // desktop's frame list.
            assertEquals(new Point(50, 50), c.getLocation());
            assertSame(c, desktop.getAllFrames()[0]);
            assertEquals(3, desktop.getAllFrames().length);

            // a frame with a known ID is not added twice; the shown one is restored and brought to front
            manager.minimizeAll();
            assertTrue(b.isIcon());
            // The second frame with ID b is refused. The registered b is de-iconified and brought
            // to front, which shows as 'front b' in the log.
            assertFalse(manager.addInternalFrame(new DocumentFrame("b", false)));
            assertFalse(b.isIcon());
            assertSame(b, manager.getRegisteredFrame("b"));

            manager.removeInternalFrame(a);
            assertFalse(manager.frameExists("a"));
            assertEquals(2, desktop.getAllFrames().length);
            // The refused duplicate left no 'add' entry, and 'remove a' follows the removal.
            assertEquals(Arrays.asList("add a", "add b", "add c", "front b", "remove a"), log);
        });
    }

    @Test
    public void protectedFramesStayAndRemovalsDuringAnUpdateWait() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            desktop.setSize(600, 400);
            DocumentFrame fixed = new DocumentFrame("fixed", true);
            DocumentFrame closing = new DocumentFrame("closing", false);
            DocumentFrame last = new DocumentFrame("last", false);
            manager.addInternalFrame(fixed);
            manager.addInternalFrame(closing);
            manager.addInternalFrame(last);
            // A frame with a null ID is refused.
            assertFalse(manager.addInternalFrame(new DocumentFrame(null, false)));
            // Clears the add entries, so only the update pass is checked.
            log.clear();

            // the frame that closes itself on update is removed after every frame was updated
            closing.closeOnUpdate = true;
            manager.updateAll();
            // 'remove closing' comes after 'update last', so the removal asked for inside the loop
            // was put off until the loop ended.
            assertEquals(Arrays.asList("update fixed", "update closing", "update last", "remove closing"), log);

            // removeAll leaves only the protected frame, both registered and on the desktop.
            manager.removeAll();
            assertEquals(1, manager.getRegisterdFrames().size());
            assertTrue(manager.frameExists("fixed"));
            assertSame(fixed, desktop.getAllFrames()[0]);
        });
    }
}
