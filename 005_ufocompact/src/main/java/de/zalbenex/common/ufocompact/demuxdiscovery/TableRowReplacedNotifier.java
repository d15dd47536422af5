/*
 * Fires one TableModelEvent covering every row to each listener registered on a
 * SimpleDemuxTableModel; the model queues it after replacing the row at a given index.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableRowReplacedNotifier implements Runnable
{
    private SimpleDemuxTableModel model;

    TableRowReplacedNotifier(SimpleDemuxTableModel model)
    {
        super();
        this.model = model;
    }

    public final void run()
    {
        TableModelEvent event = new TableModelEvent(model);

        Iterator listeners = model.listeners.keySet().iterator();

        while (listeners.hasNext())
        {
            ((TableModelListener) listeners.next()).tableChanged(event);
        }
    }
}
