package de.zalbenex.common.swing.base.internalframemgmt;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class manages a number of <code>IManagedInternalFrame</code> and
 * takes care of the position of the displayed Frames.
 */
public abstract class AbstractInternalFrameManager {

   private static final Logger logger = Logger.getLogger(AbstractInternalFrameManager.class);
   /**
    * Each new frame is shifted 25 pixels right and down from the previous one to cascade them.
    */
   protected static final int X_SHIFT = 25;
   protected static final int Y_SHIFT = 25;

   /**
    * True while updateAll runs; removals requested then are queued in deferredRemovals to avoid
    * changing frames during iteration.
    */
   private boolean updating = false;
   private final List frames;
   private final List deferredRemovals = new ArrayList();

   protected AbstractInternalFrameManager() {
      super();
      this.frames = new ArrayList();
   }

   /**
    * Adds a new Frame.
    * @param theFrame The <code>IManagedInternalFrame</code> to add.
    * @return <code>true</code> if the Frame was added
    */
   public final synchronized boolean addInternalFrame(final IManagedInternalFrame theFrame) {
      // Both the manager and the list are locked, matching every other method that reads or
      // changes frames.
      synchronized (this.frames) {

         final String frameId = theFrame.getManagedFrameID();
         // Frames without an ID are rejected because lookup and duplicate checks rely on the ID.
         if (frameId == null) {
            logger.error("InternalFrameMmanager.addInternalFrame(): Invalid FrameID == null");
            return false;
         }

         // Check if the Frame is already registered  before adding ...
         if (this.frameExists(frameId)) {
            // A second add with a known ID brings the existing frame back to view instead of
            // adding a duplicate.
            final IManagedInternalFrame existingFrame = this.getRegisteredFrame(frameId);
            existingFrame.restoreFrame();
            existingFrame.bringToFront();
            logger.info("InternalFrameManager.addInternalFrame(...): This JInternalFrame already exists!! " +
                        "It is not allowed to create and display the same Frame twice. " +
                        "Check with frameExists() before.");
            return false;
         }


         this.frames.add(theFrame);

         final int frameCount = this.frames.size();
         // Offset follows the count after adding: the first frame sits at 0, the third at 50 on
         // both axes.
         final int offset = (frameCount - 1) * X_SHIFT;

         final Dimension frameDimension = new Dimension(offset, offset);

         this.customAddAction(theFrame);
         theFrame.showInternalFrame(frameDimension.width, frameDimension.height);

         return true;
      }
   }

   /**
    * 
    * Add some Custom FrameActions before adding
    * to the desktop ...
    *
    * @param theFrame The <code>IManagedInternalFrame</code>
    */
   protected abstract void customAddAction(final IManagedInternalFrame theFrame);

   /**
    * Removes a Frame.
    * @param theFrame The <code>IManagedInternalFrame</code> to remove.
    */
   public final synchronized void removeInternalFrame(final IManagedInternalFrame theFrame) {

      synchronized (this.frames) {
         final String frameId = theFrame.getManagedFrameID();
         if (frameId == null) {
            logger.error("InternalFrameMmanager.removeInternalFrame(): Invalid FrameID == null");
            return;
         }

         // Unknown and protected frames are ignored silently.
         if (!this.frameExists(frameId) || theFrame.isProtected()) {
            return;
         }

         if (this.updating) {
            // The registered frame with this ID is queued, not the passed object; updateAll
            // removes it once iteration ends.
            this.deferredRemovals.add(this.getRegisteredFrame(frameId));
         } else {
            // Removal goes by object equality while the existence check goes by ID, so a different
            // object with the same ID is not taken out of the list.
            this.frames.remove(theFrame);
            this.customRemoveAction(theFrame);
            theFrame.closeInternalFrame();
         }
      }
   }

   /**
    * 
    * Add some Custom FrameActions before removing
    * from the desktop ...
    *
    * @param theFrame The <code>IManagedInternalFrame</code>
    */
   protected abstract void customRemoveAction(final IManagedInternalFrame theFrame);

   /**
    * 
    * Return the <code>IManagedInternalFrame</code> with the specified Id from the List.
    *
    * @param theFrame_Id An identifier that specifies the Frame
    * @return the registered Frame or <code>null</code>
    */
   public IManagedInternalFrame getRegisteredFrame(final String theFrame_Id) {
      for (Iterator iter = this.frames.iterator(); iter.hasNext();) {
         final IManagedInternalFrame element = (IManagedInternalFrame) iter.next();

         final String frameId = element.getManagedFrameID();
         // The first frame without an ID ends the search with null, even if a later frame would
         // match.
         if (frameId == null) {
            logger.error("InternalFrameMmanager.getRegisteredFrame(): Invalid FrameID == null");
            return null;
         }

         if (frameId.equals(theFrame_Id)) {
            return element;
         }
      }
      return null;
   }

   /**
    *
    * Check if this <code>IManagedInternalFrame</code> already exists and is added to the list.
    *
    * @param theFrame_Id A identifier that specifies the Frame
    * @return <code>true</code> if the Frame exists
    * @see #getRegisteredFrame(String)
    */
   public synchronized boolean frameExists(final String theFrame_Id) {
      synchronized (this.frames) {
         for (Iterator iter = this.frames.iterator(); iter.hasNext();) {
            final IManagedInternalFrame element = (IManagedInternalFrame) iter.next();
            // A frame with a null ID here throws a NullPointerException.
            if (element.getManagedFrameID().equals(theFrame_Id)) {
               return true;
            }
         }
         return false;
      }
   }

   /**
    * 
    * Remove all dislayed <code>IManagedInternalFrame(s)</code> from the List
    *
    */
   public synchronized void removeAll() {
      synchronized (this.frames) {
         // Iterates a copy because removeInternalFrame changes frames; protected frames stay
         // registered.
         final List copy = new ArrayList();
         copy.addAll(this.frames);
         for (Iterator iter = copy.iterator(); iter.hasNext();) {
            final IManagedInternalFrame element = (IManagedInternalFrame) iter.next();
            this.removeInternalFrame(element);
         }
      }
   }

   /**
    * Update all dislayed <code>IManagedInternalFrame(s)</code>; removals requested
    * during the update are done afterwards.
    */
   public synchronized void updateAll() {
      synchronized (this.frames) {

         // Removals triggered by updateInternalFrame callbacks are queued instead of changing the
         // list mid-iteration.
         this.updating = true;

         for (Iterator iter = this.frames.iterator(); iter.hasNext();) {
            final IManagedInternalFrame element = (IManagedInternalFrame) iter.next();
            element.updateInternalFrame();
         }

         // Reset before running the queued removals so they are carried out rather than queued
         // again.
         this.updating = false;

         for (Iterator iter = this.deferredRemovals.iterator(); iter.hasNext();) {
            this.removeInternalFrame((IManagedInternalFrame) iter.next());
         }
         this.deferredRemovals.clear();
      }
   }

   public synchronized void minimizeAll() {
      synchronized (this.frames) {
         for (Iterator iterator = this.frames.iterator(); iterator.hasNext();) {
            final IManagedInternalFrame frame = (IManagedInternalFrame) iterator.next();
            frame.minimizeFrame();
         }
      }
   }

   public synchronized void restoreAll() {
      synchronized (this.frames) {
         for (Iterator iterator = this.frames.iterator(); iterator.hasNext();) {
            final IManagedInternalFrame frame = (IManagedInternalFrame) iterator.next();
            frame.restoreFrame();
         }
      }
   }

   public synchronized List getRegisterdFrames() {
      synchronized (this.frames) {
         // Returns the live list, not a copy; changes by callers bypass the manager's locking.
         return this.frames;
      }
   }
}
