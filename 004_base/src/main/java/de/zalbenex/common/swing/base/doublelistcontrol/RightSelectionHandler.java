/*
 * Calls updateButtonStates on every selection change in the right list, so all four buttons follow
 * it. initListeners registers it and destroy removes it.
 */
package de.zalbenex.common.swing.base.doublelistcontrol;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RightSelectionHandler implements ListSelectionListener
{
  private DoubleListControl control = null;

  RightSelectionHandler(DoubleListControl doubleListControl) {
    control = doubleListControl;
  }

  public final void valueChanged(ListSelectionEvent event)
  {
    control.updateButtonStates();
  }
}
