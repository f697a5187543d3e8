/*
 * An empty interface: it declares no methods and no constants.
 */
package com.beltetix.math.activity.camera.widget;

public interface GuideMarker {
}
