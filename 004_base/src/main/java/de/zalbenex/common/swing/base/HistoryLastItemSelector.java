package de.zalbenex.common.swing.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * selects the last (newest) entry of the history combo box whenever an action is performed
 */
final class HistoryLastItemSelector implements ActionListener
{
    /**
     * attached history
     */
    private StatusLineWithHistory history;
    

    /**
     * creates an instance of <code>HistoryLastItemSelector</code> for the given history component.
     * 
     * @param history  status line including history support to be handled
     */
    HistoryLastItemSelector(StatusLineWithHistory history)
    {
        this.history = history;
    }


    /**
     * jumps the selection to the last item unless it is already selected
     * 
     * @param e  ActionEvent that was triggered
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Select last item
        int lastItem = -1;
        if ((lastItem = this.history.comboBox.getSelectedIndex()) != (this.history.comboBox.getItemCount() - 1))
        {
            this.history.comboBox.setSelectedIndex(this.history.comboBox.getItemCount() - 1);
        }
    }
}
