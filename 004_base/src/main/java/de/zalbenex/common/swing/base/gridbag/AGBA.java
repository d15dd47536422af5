/*
 * Extends GridBagConstraints so that each setter assigns one or two of its public fields and
 * returns the same instance. This lets a caller build constraints in one chained expression, such
 * as new AGBA(0, 1).setSpan(2, 1).setFill(BOTH).
 */
package de.zalbenex.common.swing.base.gridbag;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * {@link GridBagConstraints} with chainable setters.
 * Override and add your common constraints here.
 */
public class AGBA extends GridBagConstraints {

   public AGBA() {
   }

   public AGBA(int x, int y) {
      this.gridx = x;
      this.gridy = y;
   }

   public AGBA setSpan(int w, int h) {
      this.gridwidth = w;
      this.gridheight = h;
      return this;
   }

   public AGBA setAnchor(int a) {
      this.anchor = a;
      return this;
   }

   public AGBA setFill(int f) {
      this.fill = f;
      return this;
   }

   public AGBA setWeight(double x, double y) {
      this.weightx = x;
      this.weighty = y;
      return this;
   }

   public AGBA setInsets(int b) {
      // The single value b is used for all four sides. Each call assigns a new Insets object
      // rather than changing the current one.
      this.insets = new Insets(b, b, b, b);
      return this;
   }

   public AGBA setInsets(int t, int l, int b, int r) {
      this.insets = new Insets(t, l, b, r);
      return this;
   }

   public AGBA setIpad(int x, int y) {
      this.ipadx = x;
      this.ipady = y;
      return this;
   }
}
