package com.beltetix.math.activity.photo.widget;

/**
 * The part of the crop frame a finger holds: an edge, a corner, the whole frame, or nothing.
 */
public enum CropEdge {
    NONE,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    LEFT_TOP,
    RIGHT_BOTTOM,
    TOP_RIGHT,
    BOTTOM_LEFT,
    ALL
}
