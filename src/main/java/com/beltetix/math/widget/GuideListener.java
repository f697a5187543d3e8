/*
 * Callback interface with one method for moving next and one for moving back.
 */
package com.beltetix.math.widget;

public interface GuideListener {
    void onNext();

    void onPrevious();
}
