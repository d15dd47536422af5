/*
 * Drives the demultiplexer discovery dialog as a lazily created singleton. Showing it builds the
 * dialog once through DialogSetupTask and attaches freshly created listeners. It then queues
 * list-refresh and centering tasks and starts a DiscoveryControllerThread, which reports back
 * through serviceAdded and the progress callbacks. Each service found is parsed into a
 * Demultiplexer and queued for the discovered table. Hiding it shows a wait cursor and hands the
 * rest to StopDiscoveryRunnable on a separate thread. The package-private fields are state shared
 * with the listener and task classes, which read and write them directly, and canceled tells the
 * caller whether a device was chosen.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.dnssd.DiscoveryControllerThread;
import de.zalbenex.common.ufocompact.comm.dnssd.IServiceDiscoveryDisplayListener;
import de.zalbenex.common.ufocompact.comm.dnssd.ServiceInformationUtil;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.schedule.TaskScheduler;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;

import javax.jmdns.ServiceInfo;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Central controller for the demux discovery dialog.
 */
public final class DemuxDiscoveryController implements
	IServiceDiscoveryDisplayListener
{
    /** Logger for this class */
    static final Logger logger = Logger
	    .getLogger(DemuxDiscoveryController.class);

    /**
     * Guards creation of the singleton in getInstance.
     */
    private static final Object instanceLock = new Object();

    /**
     * Held by setVisible while a new discovery thread is created and started.
     */
    static final Object threadLock = new Object();

    /**
     * The single controller, created on the first getInstance call.
     */
    private static DemuxDiscoveryController instance;

    /**
     * Created by DialogSetupTask on the first show and kept afterwards; it stays null until then,
     * which the progress callbacks check for.
     */
    DemuxDiscoveryDialog dialog;

    /**
     * Rows found by discovery, shown in the scan table; while it is null, serviceAdded drops
     * results.
     */
    SimpleDemuxTableModel discoveredModel;

    /**
     * Rows shown in the history table; DemuxSelectionListener and SecondTableFavoriteListener read
     * from it.
     */
    SimpleDemuxTableModel favoritesModel;

    /**
     * The discovery thread of the current show; finishProgressBar sets it to null, after which
     * cancelDiscovery does nothing.
     */
    DiscoveryControllerThread discoveryThread;

    TaskScheduler tempConnectScheduler;

    /**
     * One instance serves both Identify buttons, so removing it detaches both.
     */
    ActionListener identifyListener;

    /**
     * Each listener field holds the very instance attached in setVisible(true), so
     * removeActionHandlers can detach exactly that instance; all are null while detached.
     */
    ActionListener refreshListener;

    ActionListener addListener;

    ActionListener removeListener;

    ActionListener expertListener;

    ActionListener firstFavoriteListener;

    ActionListener secondFavoriteListener;

    ActionListener favoritesListener;

    ActionListener selectListener;

    ActionListener cancelListener;

    /**
     * Clears the history table's selection when the scan table's selection changes.
     */
    ListSelectionListener firstSelectionListener;

    /**
     * Clears the scan table's selection when the history table's selection changes.
     */
    ListSelectionListener secondSelectionListener;

    /**
     * One instance is added to both tables.
     */
    MouseListener tableMouseListener;

    /**
     * Starts true and is reset to true on every show; only DemuxSelectionListener sets it to false
     * directly, while FavoritesButtonListener copies it from the favorites dialog.
     */
    boolean canceled = true;

    /**
     * Set while one of the clear-selection tasks clears a table, so the selection event caused by
     * that clearing does not clear the other table in turn.
     */
    boolean selectionSyncing = false;

    /**
     * Kept so that DialogSetupTask can apply a title that was set before the dialog existed.
     */
    String dialogTitle;

    /**
     * Columns hidden in the scan table.
     */
    TableColumn[] discoveredHiddenColumns;

    /**
     * Columns hidden in the favorites table.
     */
    TableColumn[] favoritesHiddenColumns;

    /**
     * Private, so instances come only from getInstance.
     */
    private DemuxDiscoveryController()
    {
        super();
    }

    /**
     * Each call returns the same controller; the lock keeps two first callers from creating two
     * instances.
     */
    public static DemuxDiscoveryController getInstance()
    {
        synchronized (instanceLock)
        {
            if (instance == null)
            {
                instance = new DemuxDiscoveryController();
            }
            return instance;
        }
    }

    /**
     * A null title leaves an existing dialog's title unchanged; a title set before the dialog
     * exists is applied later by DialogSetupTask.
     */
    public final void setDialogTitle(String dialogTitle)
    {
        this.dialogTitle = dialogTitle;

        if (dialog != null && this.dialogTitle != null)
        {
            dialog.setTitle(this.dialogTitle);
        }
    }

    /**
     * Shows or hides the dialog without forcing a refresh of the lists.
     */
    public final void setVisible(boolean visible)
    {
        setVisible(visible, false);
    }

    /**
     * @param visible
     *           <code>true</code> makes the dialog visible, <code>false</code>
     *           makes it disappear
     */
    public final void setVisible(boolean visible, boolean refresh)
    {
        // Showing a dialog that is already visible, or hiding one that is absent or already
        // hidden, does nothing, so repeated calls never attach listeners twice or start a second
        // closer thread.
        if (visible && dialog != null && dialog.isVisible())
            return;

        if (!visible && (dialog == null || !dialog.isVisible()))
            return;

        if (visible)
        {
            // The dialog is built only on the first show; later shows reuse it and reattach the
            // listeners.
            if (dialog == null)
            {
                DialogSetupTask task = new DialogSetupTask(this);

                InvocationUtility.invokeASAP(task);
            }

            // Listeners are created fresh on every show and detached again in
            // removeActionHandlers.
            identifyListener = new IdentifyActionListener(this);

            dialog.getIdentifyButton().addActionListener(identifyListener);
            dialog.getIdentifyHistoryButton().addActionListener(identifyListener);

            refreshListener = new RefreshActionListener(this);

            dialog.getRefreshButton().addActionListener(refreshListener);

            addListener = new AddDemuxAction(this);

            dialog.getAddButton().addActionListener(addListener);

            removeListener = new RemoveDemuxAction(this);

            dialog.getRemoveButton().addActionListener(removeListener);

            expertListener = new ExpertModeAction(this);

            dialog.getExpertButton().addActionListener(expertListener);

            favoritesListener = new FavoritesButtonListener(this);

            dialog.getFromFavoritesButton().addActionListener(favoritesListener);

            firstFavoriteListener = new FirstTableFavoriteListener(this);

            dialog.getAddToFavoritesButton().addActionListener(
                    firstFavoriteListener);

            secondFavoriteListener = new SecondTableFavoriteListener(this);

            dialog.getAddHistoryToFavoritesButton().addActionListener(
                    secondFavoriteListener);

            selectListener = new DemuxSelectionListener(this);

            dialog.getOkButton().addActionListener(selectListener);

            cancelListener = new CancelButtonListener(this);

            dialog.getCancelButton().addActionListener(cancelListener);

            firstSelectionListener = new FirstTableSelectionListener(this);

            dialog.getScanTable().getSelectionModel().addListSelectionListener(
                    firstSelectionListener);

            secondSelectionListener = new SecondTableSelectionListener(this);

            dialog.getHistoryTable().getSelectionModel()
                    .addListSelectionListener(secondSelectionListener);

            tableMouseListener = new DoubleClickAdapter(this);

            dialog.getScanTable().addMouseListener(tableMouseListener);
            dialog.getHistoryTable().addMouseListener(tableMouseListener);

            // Reset on each show, so a value left from an earlier session does not carry over.
            canceled = true;

            // The refresh flag is passed on to RefreshListsRunnable; the one-argument setVisible
            // passes false.
            RefreshListsRunnable refreshListsTask = new RefreshListsRunnable(
                    this, refresh);

            InvocationUtility.invokeASAP(refreshListsTask);

            synchronized (threadLock)
            {
                // A new thread is created for each show. It looks for the "_ufx314._tcp.local."
                // service type, with this controller as the receiver of its callbacks and the
                // service discovery duration from ApplicationAdapter as its last argument.
                discoveryThread = new DiscoveryControllerThread(
                        this,
                        "_ufx314._tcp.local.",
                        0,
                        ApplicationAdapter.getInstance()
                                .getServiceDiscoveryDuration());

                discoveryThread.start();
            }

            // Queued last, after the listeners are attached and discovery has started.
            CenterDialogRunnable centerDialogTask = new CenterDialogRunnable(
                    this);

            InvocationUtility.invokeASAP(centerDialogTask);
        }
        else
        {
            // The wait cursor is set before the closing work moves to its own thread, so the
            // caller, often a button listener, returns at once.
            CursorToolKit.startWaitCursor(dialog.getRootPane());

            StopDiscoveryRunnable stopTask = new StopDiscoveryRunnable(this);

            (new Thread(stopTask, "Demux Discovery Controller Closer"))
                    .start();
        }
    }

    /**
     * True unless a device was chosen since the last show; see canceled.
     */
    public final boolean wasCanceled()
    {
        return canceled;
    }

    /**
     * The maximum is not used; only a reset is queued, and nothing happens before the dialog
     * exists.
     */
    public final void initProgressBar(int maximum)
    {
        if (dialog == null)
        {
            return;
        }

        ResetProgressRunnable resetTask = new ResetProgressRunnable(this);

        InvocationUtility.invokeASAP(resetTask);
    }

    public final void updateProgress(int maximum, int currentProgress)
    {
        if (dialog == null)
        {
            return;
        }

        // Values above the bar's current maximum are dropped: with a maximum of 10, a progress of
        // 12 queues nothing. The maximum argument itself is not used.
        if (currentProgress > dialog.getProgressBar().getMaximum())
        {
            return;
        }

        SetProgressRunnable setTask = new SetProgressRunnable(this,
                currentProgress);

        InvocationUtility.invokeASAP(setTask);
    }

    public final void finishProgressBar(int maximum)
    {
        // Cleared before the dialog check, so cancelDiscovery stops reaching the thread once it
        // has reported its end, even when no dialog exists.
        discoveryThread = null;

        if (dialog == null)
        {
            return;
        }

        ZeroProgressRunnable zeroTask = new ZeroProgressRunnable(this);

        InvocationUtility.invokeASAP(zeroTask);
    }

    /**
     * Does nothing before the first show, or once finishProgressBar has cleared the thread.
     */
    public final void cancelDiscovery()
    {
        if (discoveryThread != null)
        {
            discoveryThread.cancel();
        }
    }

    /**
     * Set to null after canceling, so a second call does nothing.
     */
    public final void cancelTempConnectTaskScheduler()
    {
        if (tempConnectScheduler != null)
        {
            tempConnectScheduler.cancel();
            tempConnectScheduler = null;
        }
    }

    /**
     * Turns one discovered service into a Demultiplexer and queues it for the discovered table;
     * results that arrive before the models exist are dropped.
     */
    public final void serviceAdded(NetworkInterface ni, ServiceInfo info)
    {
        if (discoveredModel == null)
            return;

        // In DNS-SD TXT data each string is preceded by a length byte, so textBytes[0] & 0xFF is
        // the length of the first string, which is decoded from index 1 on. A first byte of 0x0C
        // yields the 12 bytes at indices 1 to 12.
        byte[] textBytes = info.getTextBytes();

        // The first TXT string, which older jmdns versions returned from getTextString(); jmdns 3
        // returns one of the TXT key/value properties there, in no fixed order.
        String textFromIP = new String(textBytes, 1, textBytes[0] & 0xFF, StandardCharsets.UTF_8);

        // A service without the UFX314_ marker is only logged and is still added.
        if (textFromIP.indexOf("UFX314_") < 0)
        {
            logger.warn("DemuxDiscoveryController.serviceAdded(...): "
                    + "Unable to identify service type: " + info);
        }

        Demultiplexer demux = new Demultiplexer();

        demux.setHostNameOrIpAddress(info.getHostAddress());
        demux.setPort(info.getPort());

        // Fields are used by position: group ID, serial, comment and netmask; missing ones get the
        // defaults below.
        String[] test = ServiceInformationUtil.splitServiceString(textBytes);

        if (test.length <= 0)
        {
            demux.setGroupID("???");
        }
        else
        {
            try
            {
                // The group ID is read as hexadecimal and stored in decimal, so "1A" becomes "26";
                // text that is not hex falls back to "???".
                demux.setGroupID(String.valueOf(Integer.parseInt(test[0], 16)));
            }
            catch (NumberFormatException nfx)
            {
                logger.error("DemuxDiscoveryController.serviceAdded(...): Unable to extract group ID from <"
                        + textFromIP + ">");

                demux.setGroupID("???");
            }
        }

        demux.setSerial(test.length < 2 ? "<unknown>" : test[1]);
        demux.setComment(test.length < 3 ? "" : test[2]);
        demux.setNetmask(test.length < 4 ? "0.0.0.0" : test[3]);

        logger.debug("DemuxDiscoveryController.serviceAdded(...): "
                + "Found demultiplexer " + demux.getSerial() + ", group "
                + demux.getGroupID() + ", " + demux.getHostNameOrIpAddress()
                + ":" + demux.getPort() + ", " + demux.getNetmask());

        AddDemuxRunnable addTask = new AddDemuxRunnable(this, demux);

        InvocationUtility.invokeASAP(addTask);
    }

    /**
     * Closes the device connection and detaches the dialog's listeners.
     */
    final void disconnect()
    {
        // The connection is closed first and the listeners are detached after it; the dialog must
        // already exist.
        GlobalCommManager.getInstance().closeConnection();

        removeActionHandlers(this);
    }

    /**
     * Detaches all listeners from the dialog and releases them.
     */
    static void removeActionHandlers(DemuxDiscoveryController controller)
    {
        // Removes the same instances attached in setVisible(true); identifyListener and
        // tableMouseListener each come off two components.
        controller.dialog.getIdentifyButton().removeActionListener(
                controller.identifyListener);
        controller.dialog.getIdentifyHistoryButton().removeActionListener(
                controller.identifyListener);
        controller.dialog.getRefreshButton().removeActionListener(
                controller.refreshListener);
        controller.dialog.getAddButton().removeActionListener(
                controller.addListener);
        controller.dialog.getRemoveButton().removeActionListener(
                controller.removeListener);
        controller.dialog.getExpertButton().removeActionListener(
                controller.expertListener);
        controller.dialog.getFromFavoritesButton().removeActionListener(
                controller.favoritesListener);
        controller.dialog.getAddToFavoritesButton().removeActionListener(
                controller.firstFavoriteListener);
        controller.dialog.getAddHistoryToFavoritesButton()
                .removeActionListener(controller.secondFavoriteListener);
        controller.dialog.getOkButton().removeActionListener(
                controller.selectListener);
        controller.dialog.getCancelButton().removeActionListener(
                controller.cancelListener);
        controller.dialog.getScanTable().getSelectionModel()
                .removeListSelectionListener(controller.firstSelectionListener);
        controller.dialog.getHistoryTable().getSelectionModel()
                .removeListSelectionListener(controller.secondSelectionListener);
        controller.dialog.getScanTable().removeMouseListener(
                controller.tableMouseListener);
        controller.dialog.getHistoryTable().removeMouseListener(
                controller.tableMouseListener);

        // Drops the references to the detached listeners; the next setVisible(true) creates new
        // ones.
        controller.identifyListener = null;
        controller.refreshListener = null;
        controller.addListener = null;
        controller.removeListener = null;
        controller.expertListener = null;
        controller.favoritesListener = null;
        controller.firstFavoriteListener = null;
        controller.secondFavoriteListener = null;
        controller.selectListener = null;
        controller.cancelListener = null;
        controller.firstSelectionListener = null;
        controller.secondSelectionListener = null;
        controller.tableMouseListener = null;
    }
}
