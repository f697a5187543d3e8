package com.beltetix.math.thread;

import android.os.Process;

public abstract class PriorityRunnable implements Runnable {
  private int priority = Process.THREAD_PRIORITY_BACKGROUND;

  public PriorityRunnable() {
  }

  @Override
  public void run() {
    Process.setThreadPriority(priority);
    doWork();
  }

  public abstract void doWork();
}
