/*
 * Chooses what ShareHelper sends: SHARE sends the image file, SHARE_NG a webpage link.
 */
package com.beltetix.math.utils.share;

public enum ShareChannel {
    SHARE,
    SHARE_NG
}
