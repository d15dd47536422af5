/*
 * Handles the move-right button. It moves the entries selected in the left list into the right
 * list, sorts both models, repaints both lists and refreshes the button states.
 */
package de.zalbenex.common.swing.base.doublelistcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalbenex.common.swing.base.list.SortedListModel;

final class MoveToRightListener implements ActionListener
{
  private DoubleListControl control = null;
  
  MoveToRightListener(DoubleListControl doubleListControl)
  {
    control = doubleListControl;
  }

  public final void actionPerformed(ActionEvent event)
  {
    Object[] selectedValues;
    // Without a selection in the left list, nothing happens.
    if (((selectedValues = control.leftJList.getSelectedValues()) == null) || (selectedValues.length <= 0)) {
      return;
    }
    // Nothing in the right list stays selected after the move, so updateButtonStates disables
    // move-left.
    control.rightJList.clearSelection();
    SortedListModel listModel1 = control.getLeftListModel();
    SortedListModel listModel2 = control.getRightListModel();
    // selectedValues is an array taken before the models change, so removing entries during the
    // loop does not disturb the iteration.
    for (Object o : selectedValues)
    {
      listModel1.removeElement(o);
      listModel2.addElement(o);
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
