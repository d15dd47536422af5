/*
 * Base port worker thread. run() tells each listener that it is running. It then finishes the
 * port's progress dialog or, when no dialog exists, stops the frame's wait cursor. Finally it
 * reports finished or cancelled to each listener and removes that listener. markAsEmpty and
 * refresh do nothing here.
 */
package de.zalbenex.common.ufocompact.composition;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.swing.DefaultProgressDialog;
import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PortController extends Thread implements IPortController {

	protected byte portNumber;

	protected int progressID = 0;
	/**
	 * Set by cancelCalled(); it decides whether run() ends with threadCanceled or threadFinished,
	 * and it is reset afterwards.
	 */
	protected boolean canceledReading = false;

	protected final List listeners = new ArrayList();

	public PortController(byte portNumber){
		this.portNumber = portNumber;
	}

	public void setProgressHandler(int progressID) {
		this.progressID = progressID;
	}

	public int getProgressHandler() {
		return this.progressID;
	}

	public void markAsEmpty() { }

	public void refresh() { }

	public void run() {

		// Listener calls run under the list lock, so add and remove calls from other threads wait
		// for the loop to end.
		synchronized (this.listeners) {
			for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
				IPortControllerListener listener = (IPortControllerListener) iterator.next();

				listener.threadRun(this);
			}
		}

		try {
			DefaultProgressDialog progressDialog = MultiThreadProgress.getInstance().getProgressDialog(this.progressID, this.portNumber);
			if (progressDialog != null) {
				progressDialog.finish();
			}
			else {
				CursorToolKit.stopWaitCursor(ApplicationAdapter.getInstance().getFrame().getRootPane());
			}
		}
		finally {
			synchronized (this.listeners) {
				for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
					if (this.canceledReading)	((IPortControllerListener) iterator.next()).threadCanceled(this);
					else						((IPortControllerListener) iterator.next()).threadFinished(this);

					// Each listener is removed after its final call, so it must register again for
					// the next run.
					iterator.remove();
				}

			}

			this.canceledReading = false;
		}
	}

	public void dispose() {
		this.canceledReading = false;
		this.progressID = 0;
		synchronized (this.listeners) {
			this.listeners.clear();
		}
	}


	//	### Callbacks from ICancelListener
	public void cancelCalled() {
		this.canceledReading = true;
	}

	public void addPortControllerListener(IPortControllerListener listener) {
		// Duplicates are ignored, so each listener is called only once per event.
		synchronized (this.listeners) { if (!this.listeners.contains(listener)) this.listeners.add(listener); }
	}

	public void removePortControllerListener(IPortControllerListener listener) {
		synchronized (this.listeners) { this.listeners.remove(listener); }
	}
}
