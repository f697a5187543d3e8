/*
 * Names the two WeChat share targets: the timeline and a single chat.
 */
package com.beltetix.math.utils.share;

public enum ShareScene {
    TIMELINE,
    SESSION;
}
