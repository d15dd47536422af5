/*
 * Serves a list of Demultiplexer rows to a Swing table as six read-only string columns with
 * localized headers: serial, group, comment, IP, port and netmask. The last three can be hidden
 * through setIPColumnsVisible, which shrinks getColumnCount. Mutators lock the list, change it and
 * queue a notifier task that fires a whole-table TableModelEvent to every listener; readers do not
 * lock. Listeners are held as keys of a synchronized WeakHashMap, so a listener no longer
 * referenced elsewhere can drop out without being removed.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class SimpleDemuxTableModel implements TableModel
{

    /**
     * The bundle name is the demux discovery base name with the application's language appended;
     * it is read once, when the class loads.
     */
    private static final ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle
            .createResourceBundle("resource.i18n.demuxdiscovery"
                    + ApplicationAdapter.getInstance().getLanguage());

    /**
     * The order must match the cases in getValueAt, and the last three entries are the hideable
     * ones.
     */
    private static final String columnNames[] = {
            resourceBundle.getString("demuxdiscovery.table.serial"),
            resourceBundle.getString("demuxdiscovery.table.group"),
            resourceBundle.getString("demuxdiscovery.table.comment"),
            resourceBundle.getString("demuxdiscovery.table.ip"),
            resourceBundle.getString("demuxdiscovery.table.port"),
            resourceBundle.getString("demuxdiscovery.table.netmask"), };

    private boolean ipColumnsVisible = true;

    /**
     * Also serves as the lock object for all mutators.
     */
    private final List demultiplexers = new ArrayList();

    /**
     * Package-visible so the notifier tasks can iterate over it; only the keys are used, and the
     * values are null.
     */
    final Map listeners = Collections
            .synchronizedMap(new WeakHashMap());

    public SimpleDemuxTableModel()
    {
        super();
    }

    public int getRowCount()
    {
        return demultiplexers.size();
    }

    public int getColumnCount()
    {
        // the last three columns (ip, port, netmask) are left out when hidden
        int toSubtract = ipColumnsVisible ? 0 : 3;

        // Gives 6 when the IP columns are visible and 3 when hidden; getColumnName still accepts
        // indices up to 5.
        return columnNames.length - toSubtract;
    }

    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    public Class getColumnClass(int columnIndex)
    {
        return String.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Case numbers are model column indices and do not shift when the IP columns are hidden; index
     * 6 and above gives the error text.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Demultiplexer demultiplexer = (Demultiplexer) demultiplexers
                .get(rowIndex);

        switch (columnIndex)
        {
        case 0:
        {
            return demultiplexer.getSerial();
        }
        case 1:
        {
            return demultiplexer.getGroupID();
        }
        case 2:
        {
            return demultiplexer.getComment();
        }
        case 3:
        {
            return demultiplexer.getHostNameOrIpAddress();
        }
        case 4:
        {
            return String.valueOf(demultiplexer.getPort());
        }
        case 5:
        {
            String netmask = demultiplexer.getNetmask();

            if (netmask == null || netmask.length() < 7
                    || "0.0.0.0".equals(netmask))
            {
                return "";
            }

            return netmask;
        }
        default:
        {
            return "INTERNAL ERROR";
        }
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }

    /**
     * Adds the given demultiplexer to the model, if it hasn't been added before
     * (equality check using {@link Object#equals(Object)}).
     * 
     * @param demultiplexer
     *           The demultiplexer to add.
     * 
     * @see Object#equals(Object)
     */
    public void addDemultiplexer(Demultiplexer demultiplexer)
    {
        synchronized (demultiplexers)
        {
            // A duplicate changes nothing and queues no notifier.
            if (!demultiplexers.contains(demultiplexer))
            {
                demultiplexers.add(demultiplexer);

                TableRowAddedNotifier notifier = new TableRowAddedNotifier(this);

                InvocationUtility.invokeASAP(notifier);
            }
        }
    }

    /**
     * Row -1 appends unless an equal entry already exists, and returns that entry's index. Any
     * other row is overwritten in place and returned unchanged; ArrayList throws for a row outside
     * the list.
     */
    public int replaceDemultiplexer(int rowNumber, Demultiplexer demultiplexer)
    {
        synchronized (demultiplexers)
        {
            if (rowNumber == -1)
            {
                addDemultiplexer(demultiplexer);

                return demultiplexers.indexOf(demultiplexer);
            }

            demultiplexers.remove(rowNumber);
            demultiplexers.add(rowNumber, demultiplexer);

            TableRowReplacedNotifier notifier = new TableRowReplacedNotifier(
                    this);

            InvocationUtility.invokeASAP(notifier);

            return rowNumber;
        }
    }

    public void removeAllDemultiplexers()
    {
        synchronized (demultiplexers)
        {
            demultiplexers.clear();

            // Queued even when the list was already empty.
            TableClearedNotifier notifier = new TableClearedNotifier(this);

            InvocationUtility.invokeASAP(notifier);
        }
    }

    /**
     * Reads without the lock; a row outside the list throws IndexOutOfBoundsException.
     */
    public Demultiplexer getDemultiplexer(int rowNumber)
    {
        return (Demultiplexer) demultiplexers.get(rowNumber);
    }

    /**
     * Like the other mutators, this takes the lock and sends a change event.
     */
    public Demultiplexer removeDemultiplexer(int rowNumber)
    {
        synchronized (demultiplexers)
        {
            Demultiplexer demux = (Demultiplexer) demultiplexers.get(rowNumber);

            demultiplexers.remove(rowNumber);

            // A removal uses the same whole-table notifier as clearing.
            TableClearedNotifier notifier = new TableClearedNotifier(this);

            InvocationUtility.invokeASAP(notifier);

            return demux;
        }
    }

    public void addTableModelListener(TableModelListener l)
    {
        // Adding the same listener twice keeps a single entry.
        listeners.put(l, null);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        listeners.remove(l);
    }

    /**
     * Unlike the mutators, this fires the event at once on the calling thread instead of queuing
     * it.
     */
    public void setIPColumnsVisible(boolean visible)
    {
        ipColumnsVisible = visible;

        TableModelEvent event = new TableModelEvent(this);

        Iterator listeners = this.listeners.keySet().iterator();

        while (listeners.hasNext())
        {
            ((TableModelListener) listeners.next()).tableChanged(event);
        }
    }
}
