/*
 * A port worker that is started with start(), receives a progress id and a name, and can be marked
 * empty or refreshed. It tells each IPortControllerListener when it runs, finishes or is
 * cancelled, and gets cancel notices as a MultiThreadProgress.ICancelListener.
 */
package de.zalbenex.common.ufocompact.composition;

import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

public interface IPortController extends MultiThreadProgress.ICancelListener {

	void setProgressHandler(int progressID);

	int getProgressHandler();

	void markAsEmpty();

	void refresh();

	void setName(String name);

	void start();

	void dispose();

	void addPortControllerListener(IPortControllerListener listener);

	void removePortControllerListener(IPortControllerListener listener);

	interface IPortControllerListener {

		void threadRun(IPortController controller);

		void threadFinished(IPortController controller);

		void threadCanceled(IPortController controller);
	}
}
