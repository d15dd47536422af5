package de.zalbenex.common.swing.base.internalframemgmt;

/**
 * Each Frame that uses the {@link AbstractInternalFrameManager}
 * must implement this Interface.
 */
public interface IManagedInternalFrame {

   /**
    * Shows the frame at the given position offset
    * @param theX horizontal offset
    * @param theY vertical offset
    */
   public void showInternalFrame(int theX, int theY);

   /**
    * close and remove the Frame properly from the DeskTop
    */
   public void closeInternalFrame();

   /**
    * update the Gui / binded Objects
    */
   public void updateInternalFrame();

   /**
    * This method is called when the Frame is already visible
    * to set it to the front
    */
   public void bringToFront();

   /**
    * minimize the Frame
    */
   public void minimizeFrame();

   /**
    * restore the Frame to normal state
    */
   public void restoreFrame();

   /**
    * The user object of this Frame
    * @return a <code>java.lang.Object</code> or null
    */
   public Object getUserObject();

   /**
    * The specified identifier of this Frame
    */
   public String getManagedFrameID();

   /**
    * A protected frame is never removed by removeInternalFrame or removeAll.
    */
   public boolean isProtected();
}
