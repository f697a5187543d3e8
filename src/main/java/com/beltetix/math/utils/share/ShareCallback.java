/*
 * Reports the outcome of one QQ or Qzone share: success, error message or cancel.
 */
package com.beltetix.math.utils.share;

public interface ShareCallback {

    void onSuccess();

    void onError(String message);

    void onCancel();
}
