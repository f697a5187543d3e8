package com.beltetix.math.stat

import com.baidu.homework.common.statistics.StatisticsManager

/**
 * Reports the event with its key/value pairs; an odd count fails before anything is reported.
 */
fun logEvent(receiver: String, vararg args: String) {
    if (args.size % 2 > 0) {
        throw RuntimeException("args len " + args.size + " is not even number")
    }
    if (args.isEmpty()) {
        StatisticsManager.reportState(receiver)
    } else {
        StatisticsManager.reportStateTags(receiver, *args)
    }
}
