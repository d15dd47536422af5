package de.zalbenex.common.swing.base.layout;

import de.zalbenex.common.java5.utils.ZalbenexValidator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * A version of BorderLayout that allows any number of components in the
 * North, South, East and West areas and one component in the Center.
 * Components that do not fit into one row (North/South) or column (East/West)
 * are wrapped into a further row or column.
 *<p>With the "windows" look and feel the separators of tool bars are
 * replaced by separators sized for the tool bar's orientation.
 */
public class AKDockLayout extends BorderLayout {

   private static final Logger logger = Logger.getLogger(AKDockLayout.class);

   /**
    * Side lists keep insertion order, which is the order components are placed and wrapped.
    */
   private final List northComponents = new ArrayList(1);
   private final List southComponents = new ArrayList(1);
   private final List eastComponents = new ArrayList(1);
   private final List westComponents = new ArrayList(1);
   private Component centerComponent = null;
   //Amount of room allotted to north/south(height) and east/west(width)
   private int northHeight;
   private int southHeight;
   private int eastWidth;
   private int westWidth;

   /**
    *Registers the component for the area named by the constraints.
    */
   @Override
   public void addLayoutComponent(Component component, Object constraints) {
      //Do not allow interfering adds/removes.
      synchronized (component.getTreeLock()) {
         // Adds without constraints and unknown names are not recorded and so are never laid out.
         if (constraints != null) {
            final String dir = constraints.toString();
            if (dir.equals(BorderLayout.NORTH)) {
               this.northComponents.add(component);
            } else if (dir.equals(BorderLayout.SOUTH)) {
               this.southComponents.add(component);
            } else if (dir.equals(BorderLayout.EAST)) {
               this.eastComponents.add(component);
            } else if (dir.equals(BorderLayout.WEST)) {
               this.westComponents.add(component);
            } else if (dir.equals(BorderLayout.CENTER)) {
               // A later center component replaces the earlier one without removing it.
               this.centerComponent = component;
            }
            // Revalidates the parent at once so the new component is laid out.
            component.getParent().validate();
         }
      }
   }

   @Override
   public void removeLayoutComponent(Component component) {
      this.northComponents.remove(component);
      this.southComponents.remove(component);
      this.eastComponents.remove(component);
      this.westComponents.remove(component);
      if (ZalbenexValidator.equals(component, this.centerComponent)) {
         this.centerComponent = null;
      }
      // Resets the separators of a removed tool bar to vertical ones.
      fixToolBarSeparators(component, 1);
   }

   /**
    *Does the actual layout.  It allocates heights and widths and positions
    *to components.
    */
   @Override
   public void layoutContainer(Container target) {
      synchronized (target.getTreeLock()) {
         final Insets targetInsets = target.getInsets();
         final int top = targetInsets.top;
         // bottom and right are absolute coordinates of the inner edges, not heights or widths.
         final int bottom = target.getHeight() - targetInsets.bottom;
         final int left = targetInsets.left;
         final int right = target.getWidth() - targetInsets.right;

         /*Compute sizes*/
         //set sizes intially to preferred
         this.northHeight = maxPreferredSize(this.northComponents).height;
         this.southHeight = maxPreferredSize(this.southComponents).height;
         this.eastWidth = maxPreferredSize(this.eastComponents).width;
         this.westWidth = maxPreferredSize(this.westComponents).width;

         //Do non-center(but peripheral region).
         // Set North's dimensions
         layoutSide(this.northComponents, left, top, right - left, this.northHeight, 1);
         //Top of Center Area
         final int centerTop = top + this.northHeight + getVgap();

         //Set South's dimensions
         layoutSide(this.southComponents, left, bottom - this.southHeight, right - left, this.southHeight, 3);
         //Bottom of Center Area
         final int centerBottom = bottom - (this.southHeight + getVgap());

         //Set East's dimensions
         layoutSide(this.eastComponents, right - this.eastWidth, centerTop, this.eastWidth, centerBottom - centerTop, 4);
         //Right of Center Area
         final int centerRight = right - (this.eastWidth + getHgap());

         //Set West's dimensions
         layoutSide(this.westComponents, left, centerTop, this.westWidth, centerBottom - centerTop, 2);
         //Left of Center Area
         final int centerLeft = left + (this.westWidth + getHgap());

         //Set Center's dimensions - no effort to prevent it from being too short.
         //Make it only the room remaining
         if (this.centerComponent != null) {
            // The center gets whatever room is left and can become zero or negative in size.
            this.centerComponent.setBounds(centerLeft, centerTop, centerRight - centerLeft, centerBottom - centerTop);
         }
      }
   }

   /**
    *Returns width and height that are each at least as big as the corresponding
    *dimension of any component in the list.
    */
   private static Dimension maxPreferredSize(final List list) {
      // An empty list yields 0 by 0, so an unused side takes no room apart from the gap.
      int width = 0;
      int height = 0;
      Component component;
      for (int i = 0; i < list.size(); i++) {
         component = (Component) list.get(i);
         final Dimension componentPreferredSize = component.getPreferredSize();
         width = Math.max(width, componentPreferredSize.width);
         height = Math.max(height, componentPreferredSize.height);
      }
      return new Dimension(width, height);
   }

   /**
    *Fits components side by side horizontally if side is North (1) or South (3),
    *otherwise vertically (West = 2, East = 4). Components that do not fit are
    *wrapped into a further row or column and the allotted height or width of
    *that side grows accordingly.
    *@param compList The list of components
    *@param firstPos The x position of the left side of this area.
    *@param topPos The y position of the top of this area.
    *@param compWidth The width of this area.
    *@param heightAllotted The height of this area.
    *@param side 1 = North, 2 = West, 3 = South, 4 = East
    */
   private void layoutSide(final List compList, final int firstPos, final int topPos, final int compWidth, final int heightAllotted, final int side) {
      // x and y mark the current slot; wrapping resets x and moves y by a whole row height.
      int x;
      int y;

      x = firstPos;
      y = topPos;

      int widthConsumed = 0;
      int offset = 0;

      Component c = null;

      switch (side) {
         case 1: // North
         case 3: // South
            widthConsumed = 0;
            for (int i = 0; i < compList.size(); i++) {
               c = (Component) compList.get(i);
               fixToolBarSeparators(c, 1);
               final int widthRequested = c.getPreferredSize().width;
               widthConsumed += widthRequested;

               // check its dimension
               if (compWidth < widthConsumed && i != 0) {
                  //wrap this one down.  Readjust the horizontal offset
                  x = firstPos;
                  //Adjust y for wrapping next
                  if (side == 1) {
                     // North wraps downward and South upward, each growing its side by one row
                     // height.
                     y += heightAllotted;
                     this.northHeight += heightAllotted;
                  } else if (side == 3) {
                     //Adjust for wrap to more-northern line.
                     this.southHeight += heightAllotted;
                     y -= heightAllotted;
                  }

                  widthConsumed = widthRequested;
               }
               c.setBounds(x, y, widthRequested, heightAllotted);
               // adjust to next x
               x += widthRequested;
            }//end for

            // Only the last component of the list gets this second separator pass.
            fixToolBarSeparators(c, 1);

            break;
         default: // West and East
            y = topPos;

            int heightConsumed = 0;

            offset = 0;
            //This is the inverse: place components vertically, next displacing
            //last horizontally.
            for (int i = 0; i < compList.size(); i++) {
               c = (Component) compList.get(i);
               int heightRequested = c.getPreferredSize().height;
               heightConsumed += heightRequested;

               // check its dimension
               if (heightAllotted < heightConsumed && i != 0) {
                  //wrap this one over.
                  if (side == 2) {
                     x += compWidth;
                     this.westWidth += compWidth;
                  } else if (side == 4) {
                     this.eastWidth += compWidth;
                     //Adjust for wrap to more-western column.
                     x -= compWidth;
                  }
                  heightConsumed = heightRequested;
                  offset = 0;
               }
               // A component that still exceeds the height is shortened to one pixel less than the
               // allotted height.
               if (heightConsumed > heightAllotted) {
                  //Make sure nothing crawls off bottom when squeezed into too little room.
                  heightRequested = heightAllotted - 1;
               }
               c.setBounds(x, topPos + offset, compWidth, heightRequested);
               offset += heightRequested;
            }
            // Orientation 0 gives East and West tool bars horizontal separators.
            fixToolBarSeparators(c, 0);
            break;
      }//end switch side
   }//end fit side

   /** 
    * Replaces the separators of a tool bar by separators sized for the
    * given orientation (1 = vertical, otherwise horizontal). <br>
    * only for the windows look and feel
    */
   private static void fixToolBarSeparators(Component comp, int orientation) {
      if (comp instanceof JToolBar) {
         //we have a tool bar
         if (UIManager.getLookAndFeel().getName().toLowerCase().indexOf("windows") != -1) {
            //we have an Windows L&F
            JToolBar toolbar = (JToolBar) comp;
            // Works on a snapshot taken before any change, so index i refers to the original
            // order.
            Component[] cmps = toolbar.getComponents();
            if (cmps != null && cmps.length > 0) {
               JSeparator sepa;

               for (int i = 0; i < cmps.length; i++) {
                  try {
                     if ((cmps[i] != null) && (cmps[i] instanceof JSeparator)) {
                        //remove old separator
                        toolbar.remove(cmps[i]);

                        // Vertical separators for horizontal tool bars get a 2 pixel width,
                        // horizontal ones a 2 pixel height; the long side may stretch to 100.
                        sepa = new JSeparator();
                        if (orientation == 1) {
                           sepa.setOrientation(SwingConstants.VERTICAL);
                           sepa.setMinimumSize(new Dimension(2, 6));
                           sepa.setPreferredSize(new Dimension(2, 6));
                           sepa.setMaximumSize(new Dimension(2, 100));
                        } else {
                           sepa.setOrientation(SwingConstants.HORIZONTAL);
                           sepa.setMinimumSize(new Dimension(6, 2));
                           sepa.setPreferredSize(new Dimension(6, 2));
                           sepa.setMaximumSize(new Dimension(100, 2));
                        }
                        //add new(correct) separator
                        toolbar.add(sepa, i);
                     }
                  } catch (Exception e) {
                     // A failure on one separator is logged and the rest are still replaced.
                     logger.error("Unexpected error occurred", e);
                  }
               }
            }
         }
      }
   }
}
