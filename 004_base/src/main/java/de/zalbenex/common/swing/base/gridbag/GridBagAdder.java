/*
 * Helpers for filling a container that uses GridBagLayout. add writes all of its arguments into
 * one static constraints object and adds the component to the container last passed to
 * setComponent, so setComponent must be called before add. The static state is shared by every
 * caller. setGridBagWeights puts one blank spacer per weight into an empty container to set the
 * relative column weights.
 */
package de.zalbenex.common.swing.base.gridbag;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Utility Functions around {@link java.awt.GridBagLayout}
 * and {@link GridBagConstraints}
 */
public final class GridBagAdder {

   /**
    * Every add call reuses this object; GridBagLayout clones constraints when a component is
    * added, so overwriting it later leaves earlier components unchanged.
    */
   private static final GridBagConstraints sharedConstraints = new GridBagConstraints();

   private static Container parentComponent;

   /**
    * No instances of this class.
    */
   private GridBagAdder() {
   }

   public static void setComponent(Container aComponent) {
      parentComponent = aComponent;
   }

   public static void add(final Component c,
                          final int gridx, final int gridy, final int gridwidth, final int gridheight, final double weightx, final double weighty,
                          final int fill, final int anchor, final Insets insets, final int ipadx, final int ipady) {


      sharedConstraints.gridx = gridx;
      sharedConstraints.gridy = gridy;
      sharedConstraints.gridwidth = gridwidth;
      sharedConstraints.gridheight = gridheight;
      sharedConstraints.weightx = weightx;
      sharedConstraints.weighty = weighty;
      sharedConstraints.fill = fill;
      sharedConstraints.anchor = anchor;
      // A null insets keeps whatever insets an earlier add call left here, not the default zero
      // insets.
      if (insets != null) {
         sharedConstraints.insets = insets;
      }
      sharedConstraints.ipadx = ipadx;
      sharedConstraints.ipady = ipady;
      parentComponent.add(c, sharedConstraints);
   }

   public static void setGridBagWeights(final Container component, final int ...weights) {
      // The spacers use RELATIVE grid positions, so they must be the first components added to
      // fill the first row.
      if (component.getComponentCount() > 0) {
         throw new IllegalArgumentException("The component is not empty.");
      }
      final GridBagConstraints localConstraints = new GridBagConstraints();
      localConstraints.weighty = 0;
      localConstraints.gridwidth = 1;

      for (int index = 0; index < weights.length; ++index) {
         localConstraints.weightx = weights[index];
         // The last spacer ends the row; weights 1, 2 give the two columns extra width in the
         // ratio 1:2.
         if (index == weights.length - 1) {
            localConstraints.gridwidth = GridBagConstraints.REMAINDER;
         }
         component.add(new Container(), localConstraints);
      }
   }
}
