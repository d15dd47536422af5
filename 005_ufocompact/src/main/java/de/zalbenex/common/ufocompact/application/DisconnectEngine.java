package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.composition.ICarrierController;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionType;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Disconnect Thread, used to close the communication connection,
 * detaches the carrier controllers, sets the status to "not connected" and stops the wait cursor.
 * 
 */
public class DisconnectEngine extends Thread
{

	/** The logger. */
	private static final Logger logger = Logger.getLogger(DisconnectEngine.class);

	/** The resource bundle. */
	private static final ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle.createResourceBundle("resource.i18n.comm"
			+ ApplicationAdapter.getInstance().getLanguage());

	/**
	 * Creates the thread without starting it; the caller starts it, so run() works off the Swing
	 * event thread.
	 */
	public DisconnectEngine()
	{
		super("Disconnect Engine Thread");
	}

	/**
	 * The run method.
	 */
	@Override
	public void run()
	{
		// The modem step runs before the shared connection is closed. Here it only logs an error,
		// and a subclass may override it.
		if (ApplicationAdapter.getInstance().getConnectionType().equals(UfoConnectionType.MODEM))
		{
			disconnectUFX312Modem();
		}

		GlobalCommManager.getInstance().closeConnection();

		// After the connection is closed, each carrier controller's connection is cleared so no
		// controller keeps using the closed one.
		Iterator<ICarrierController> iter = ApplicationAdapter.getInstance().getCarrierCompositionController().getCarrierControllers().iterator();
		while (iter.hasNext())
		{
			iter.next().setUfxConnection(null);
		}

		// set info text red "not connected"
		ApplicationAdapter.getInstance().setInfoText(resourceBundle.getString("status.notconnected"), true);

		// stop wait cursor
		CursorToolKit.stopWaitCursor(ApplicationAdapter.getInstance().getFrame().getRootPane());

	}

	/**
	 * Disconnect UF X312 modem.
	 */
	protected void disconnectUFX312Modem()
	{
		// Logged as an error because this class has no serial disconnect; the shared connection is
		// still closed afterwards in run().
		logger.error("DisconnectEngine.disconnectUFX312Modem(): Serial connection is not supported!");
	}
}
