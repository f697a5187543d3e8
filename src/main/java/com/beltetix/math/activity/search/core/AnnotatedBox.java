/*
 * Serializable pairing of a bounding box with an index, default 0.
 */
package com.beltetix.math.activity.search.core;

import java.io.Serializable;

public class AnnotatedBox implements Serializable {
    public BoundingBox box;
    public int index = 0;
}
