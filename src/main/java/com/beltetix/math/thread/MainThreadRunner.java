/*
 * Posts PriorityRunnable tasks to a Handler bound to the main Looper, either delayed or immediate,
 * and removes pending ones. The Handler is created once in the static initializer.
 */
package com.beltetix.math.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadRunner {
  private static Executor threadPool = AsyncTask.THREAD_POOL_EXECUTOR;

  static Handler mainHandler;

  static {
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public static void runOnMainDelayed(PriorityRunnable runnable, int delay) {
    mainHandler.postDelayed(runnable, delay);
  }

  public static void runOnMain(PriorityRunnable runnable) {
    // A zero delay still queues the task rather than running it inline, even on the main thread.
    mainHandler.postDelayed(runnable, 0);
  }

  public static void cancelOnMain(PriorityRunnable runnable) {
    mainHandler.removeCallbacks(runnable);
  }
}
