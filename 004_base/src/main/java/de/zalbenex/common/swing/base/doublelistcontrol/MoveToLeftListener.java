/*
 * Handles the move-left button. It moves the entries selected in the right list into the left
 * list, sorts both models, repaints both lists and refreshes the button states.
 */
package de.zalbenex.common.swing.base.doublelistcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalbenex.common.swing.base.list.SortedListModel;

final class MoveToLeftListener implements ActionListener
{
  private DoubleListControl control = null;
  
  MoveToLeftListener(DoubleListControl doubleListControl)
  {
    control = doubleListControl;
  }

  public final void actionPerformed(ActionEvent event)
  {
    Object[] selectedValues;
    // Without a selection in the right list, nothing happens.
    if (((selectedValues = control.rightJList.getSelectedValues()) == null) || (selectedValues.length <= 0)) {
      return;
    }
    // Nothing in the left list stays selected after the move, so updateButtonStates disables
    // move-right.
    control.leftJList.clearSelection();
    SortedListModel listModel1 = control.getLeftListModel();
    SortedListModel listModel2 = control.getRightListModel();
    // selectedValues is an array taken before the models change, so removing entries during the
    // loop does not disturb the iteration.
    for (Object o : selectedValues)
    {
      listModel1.addElement(o);
      listModel2.removeElement(o);
    }

    listModel1.sort();
    listModel2.sort();

    control.leftJList.setModel(listModel1);
    control.rightJList.setModel(listModel2);

    control.leftJList.repaint();
    control.rightJList.repaint();

    control.updateButtonStates();
  }
}
