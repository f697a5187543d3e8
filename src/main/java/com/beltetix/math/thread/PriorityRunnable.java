/*
 * Runs doWork at background thread priority, then restores the thread's previous priority in
 * finally, even if doWork throws.
 */
package com.beltetix.math.thread;

import android.os.Process;

public abstract class PriorityRunnable implements Runnable {
  private int priority = Process.THREAD_PRIORITY_BACKGROUND;

  public PriorityRunnable() {
  }

  @Override
  public void run() {
    // The caller's priority is saved first so a pooled or main thread is not left at background
    // priority.
    int oldPriority = Process.getThreadPriority(Process.myTid());
    Process.setThreadPriority(priority);
    try {
      doWork();
    } finally {
      Process.setThreadPriority(oldPriority);
    }
  }

  public abstract void doWork();
}
