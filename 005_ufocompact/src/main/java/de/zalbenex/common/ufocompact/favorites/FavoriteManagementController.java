package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.util.schedule.TaskScheduler;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * filterColumnModel is a raw DefaultComboBoxModel, so this suppresses the generic type warnings.
 */
@SuppressWarnings("unchecked")
public class FavoriteManagementController
{
	/**
	 * The resource bundle responsible for internationalization.
	 */
	final static ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle.createResourceBundle("resource.i18n.favoritedialog" + ApplicationAdapter.getInstance().getLanguage());

	/**
	 * The singleton instance.
	 */
	private static FavoriteManagementController instance;
	
	/**
	 * Lock instance creation.
	 */
	private static final Object instanceLock = new Object ();
	
	/**
	 * The logger instance.
	 */
	final static Logger logger = Logger.getLogger(FavoriteManagementController.class);
	
	/**
	 * Defines if the dialog is currently in demux mode.
	 */
	private boolean demuxMode = false;

	/**
	 * The cancel listener used for the cancel button.
	 */
	ActionListener cancelListener;
	
	/**
	 * The dialog, this controller is responsible to control.
	 */
	FavoriteManagementDialog dialog;
	
	/**
	 * The expert setting button action listener.
	 */
	ActionListener expertListener;

	/**
	 * An index of the favorites.
	 */
	Map<FavoriteTableModel.COLUMNSENUM, TableColumn> favoriteIndex;

	/**
	 * The export button listener.
	 */
	ActionListener exportListener;

	/**
	 * The underlying table model for the dialog.
	 */
	FavoriteTableModel tableModel;

	DefaultComboBoxModel filterColumnModel;
	
	/**
	 * The listener, that's notified whenever the selection in the
	 * dialog changes.
	 */
	ListSelectionListener selectionListener;
	
	/**
	 * The listener that's notified when the filter column selection changes.
	 */
	ItemListener filterColumnListener;
	
	/**
	 * The key listener that's notified when a key has been pressed in the filter
	 * text field.
	 */
	KeyListener filterKeyListener;
	
	/**
	 * The add button listener.
	 */
	ActionListener addListener;
	
	/**
	 * The identify button listener.
	 */
	ActionListener identifyListener;
	
	/**
	 * The import button listener.
	 */
	ActionListener importListener;
	
	/**
	 * The OK button listener.
	 */
	ActionListener okListener;
	
	/**
	 * The remove button listener.
	 */
	ActionListener removeListener;
	
	/**
	 * The table mouse listener.
	 */
	MouseListener tableMouseListener;
	
	/**
	 * A task scheduler used to cancel connect attempts.
	 */
	TaskScheduler connectTaskScheduler;
	
	/**
	 * Signals whether the controller has been cancelled.
	 */
	boolean canceled = true;

	/**
	 * Returns the singleton instance of this class.
	 * @return The singleton instance of this class.
	 */
	public static FavoriteManagementController getInstance()
	{
		// The lock makes sure two threads calling this at the same time share one instance.
		synchronized (instanceLock)
		{
			if (instance == null)
				instance = new FavoriteManagementController ();
			
			return instance;
		}
	}
	
	public boolean isDemuxMode ()
	{
		return this.demuxMode;
	}

	public void setDemuxMode (boolean demuxMode)
	{
		this.demuxMode = demuxMode;
	}

	public void cancelTempConnectTaskScheduler ()
	{
		// Clearing the reference after cancel makes a second call do nothing.
		if (this.connectTaskScheduler != null)
		{
			this.connectTaskScheduler.cancel ();
			this.connectTaskScheduler = null;
		}
	}
	
	/**
	 * Actually starts or stops the controller. Calling this method while the
	 * controller is already started (or stopped) is a no-op.
	 * 
	 * @param startup Specifies whether the controller should be started (
	 *                true) or stopped (false).
	 */
	public void setVisible(boolean startup)
	{
		if (startup && this.dialog != null && this.dialog.isVisible())
			return;
		else if (!startup && (this.dialog == null || !this.dialog.isVisible()))
			return;
		
		
		if (startup)
		{
			// invokeASAP waits for the initialisation on the event thread, so dialog is set before
			// the listener registration below runs.
			if (dialog == null)
				InvocationUtility.invokeASAP(new InitDialogRunnable (this));
			
			// A new set of listeners is created on every start. removeListeners must run before
			// the next start, or the buttons will hold duplicate listeners.
			addListener = new AddFavoriteListener (this);
			dialog.getAddButton().addActionListener(addListener);
			identifyListener = new IdentifyActionListener (this);
			dialog.getIdentifyButton().addActionListener(identifyListener);
			removeListener = new RemoveFavoriteListener (this);
			dialog.getRemoveButton().addActionListener(removeListener);
			exportListener = new ExportFavoritesListener (this);
			dialog.getExportButton().addActionListener(exportListener);
			importListener = new ImportFavoritesListener (this);
			dialog.getImportButton().addActionListener(importListener);
			expertListener = new ExpertModeListener (this);
			dialog.getExpertButton().addActionListener(expertListener);
			filterKeyListener = new KeyTypedAdapter (this);
			dialog.getFilterTextField().addKeyListener(filterKeyListener);
			filterColumnListener = new StopEditingItemListener (this);
			dialog.getFilterColumnComboBox().addItemListener(filterColumnListener);
			okListener = new ApplyFavoriteListener (this);
			dialog.getOkButton().addActionListener(okListener);
			cancelListener = new CloseDialogListener (this);
			dialog.getCancelButton().addActionListener(cancelListener);
			selectionListener = new FavoriteSelectionListener (this);
			dialog.getFavoriteTable().getSelectionModel().addListSelectionListener(selectionListener);
			tableMouseListener = new DoubleClickAdapter (this);
			dialog.getFavoriteTable().addMouseListener(tableMouseListener);
			
			// The dialog is considered canceled until a listener clears the flag. Closing without
			// confirming therefore reports a cancel.
			canceled = true;

			loadFavorites();
			
			InvocationUtility.invokeASAP(new CenterDialogRunnable (this));
		}
		else
		{
			// Closing happens on a separate thread so the caller is not blocked while connections
			// are shut down. The wait cursor shows the dialog is busy until then.
			CursorToolKit.startWaitCursor(this.dialog.getRootPane());
			
			(new Thread (new DisconnectWaitRunnable (this), "Demux Discovery Controller Closer")).start ();
		}
	}
	
	final void loadFavorites()
	{
		InvocationUtility.invokeASAP(new ReloadTableRunnable (this));
	}

	public boolean wasCanceled()
	{
		return this.canceled;
	}

	/**
	 * Applies the filter text to the selected filter column (or to all
	 * columns, if none is selected).
	 */
	static void applyFilter(FavoriteManagementController controller)
	{
		CursorToolKit.startWaitCursor(controller.dialog.getRootPane());
		try
		{
			FavoriteTableModel.COLUMNSENUM column = (FavoriteTableModel.COLUMNSENUM) controller.dialog.getFilterColumnComboBox().getSelectedItem();
			// A null column selects filter index -1, which means all columns.
			if (column == null)
				controller.tableModel.setFilter(-1, controller.dialog.getFilterText());
			else
				controller.tableModel.setFilter(column.ordinal(), controller.dialog.getFilterText());
			controller.tableModel.applyFilter();
		}
		finally
		{
			// The wait cursor is reset even if filtering throws.
			CursorToolKit.stopWaitCursor(controller.dialog.getRootPane());
		}
	}

	/**
	 * Closes the device connection and detaches all listeners from the dialog.
	 */
	static void disconnectAll(FavoriteManagementController controller)
	{
		GlobalCommManager.getInstance().closeConnection();
		removeListeners(controller);
	}

	/**
	 * Detaches all listeners from the dialog and releases them.
	 */
	static void removeListeners(FavoriteManagementController controller)
	{
		controller.dialog.getAddButton().removeActionListener(controller.addListener);
		controller.dialog.getFilterColumnComboBox().removeItemListener(controller.filterColumnListener);
		controller.dialog.getFilterTextField().removeKeyListener(controller.filterKeyListener);
		controller.dialog.getIdentifyButton().removeActionListener(controller.identifyListener);
		controller.dialog.getRemoveButton().removeActionListener(controller.removeListener);
		controller.dialog.getExportButton().removeActionListener(controller.exportListener);
		controller.dialog.getImportButton().removeActionListener(controller.importListener);
		controller.dialog.getExpertButton().removeActionListener(controller.expertListener);
		controller.dialog.getOkButton().removeActionListener(controller.okListener);
		controller.dialog.getCancelButton().removeActionListener(controller.cancelListener);
		controller.dialog.getFavoriteTable().getSelectionModel().removeListSelectionListener(controller.selectionListener);
		controller.dialog.getFavoriteTable().removeMouseListener(controller.tableMouseListener);
		// The references are cleared so the next setVisible(true) starts from a clean state and
		// the old listeners can be garbage collected.
		controller.addListener = null;
		controller.filterColumnListener = null;
		controller.filterKeyListener = null;
		controller.identifyListener = null;
		controller.removeListener = null;
		controller.exportListener = null;
		controller.importListener = null;
		controller.expertListener = null;
		controller.okListener = null;
		controller.cancelListener = null;
		controller.selectionListener = null;
		controller.tableMouseListener = null;
	}
}
