/*
 * Runnable that, when run, disables the dialog of the single shared multi-thread progress
 * instance.
 */
package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

final class ProgressDisableTask implements Runnable
 {
  ProgressDisableTask(ConnectEngine connectEngine) {}
	
  public final void run()
  {
    MultiThreadProgress.getInstance().disableDialog();
  }
}
