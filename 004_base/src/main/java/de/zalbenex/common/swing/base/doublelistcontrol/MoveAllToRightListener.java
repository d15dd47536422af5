/*
 * Handles the move-all button. It moves every left-list entry into the right list, sorts the right
 * model once, then sets both models again, repaints both lists and refreshes the button states.
 */
package de.zalbenex.common.swing.base.doublelistcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalbenex.common.swing.base.list.SortedListModel;

final class MoveAllToRightListener implements ActionListener
{
  private DoubleListControl control = null;
  
  MoveAllToRightListener(DoubleListControl doubleListControl)
  {
    control = doubleListControl;
  }

  public final void actionPerformed(ActionEvent event)
  {
    SortedListModel listModel1 = control.getLeftListModel();
    SortedListModel listModel2 = control.getRightListModel();

    Object o;
    // Always takes the entry at index 0. The loop ends only because removeElement takes one entry
    // out of the left model on each pass.
    while (listModel1.getSize() > 0)
    {
      listModel2.addElement(o = listModel1.getElementAt(0));
      listModel1.removeElement(o);
    }

    listModel2.sort();

    control.leftJList.setModel(listModel1);
    control.rightJList.setModel(listModel2);
    
    control.leftJList.repaint();
    control.rightJList.repaint();
    
    control.updateButtonStates();
  }
}
