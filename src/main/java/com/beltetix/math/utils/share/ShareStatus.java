/*
 * The outcomes a share can report: posted, failed, or cancelled.
 */
package com.beltetix.math.utils.share;

public enum ShareStatus {
    SUCCESS,
    FAIL,
    CANCEL
}
