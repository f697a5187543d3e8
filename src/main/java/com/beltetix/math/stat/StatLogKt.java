/*
 * Reports a named statistics event, adding tags when alternating key/value arguments are given.
 */
package com.beltetix.math.stat;

import com.baidu.homework.common.statistics.StatisticsManager;

import java.util.Arrays;

public final class StatLogKt {
  public static final void logEvent(String receiver, String... args) {
    // args are key/value pairs
    if (args.length % 2 > 0) {
      // An odd count, such as three strings, throws before anything is reported.
      throw new RuntimeException("args len " + args.length + " is not even number");
    }
    if (args.length == 0) {
      StatisticsManager.reportState(receiver);
    } else {
      StatisticsManager.reportStateTags(receiver, Arrays.copyOf(args, args.length));
    }
  }
}
