/*
 * Serializable rectangle in long pixel coordinates whose toString prints
 * "[left,top][right,bottom]", e.g. [10,20][110,60]. appendTo writes into the caller's builder and
 * returns that builder's whole content, so any text already in it is included.
 */
package com.beltetix.math.activity.search.core;

import java.io.Serializable;

public class BoundingBox implements Serializable {
    public long left = (long) 0;
    public long top = (long) 0;
    public long right = (long) 0;
    public long bottom = (long) 0;

    public BoundingBox(long left, long top, long right, long bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return appendTo(new StringBuilder());
    }

    public String appendTo(StringBuilder sb) {
        sb.append('[');
        sb.append(this.left);
        sb.append(',');
        sb.append(this.top);
        sb.append("][");
        sb.append(this.right);
        sb.append(',');
        sb.append(this.bottom);
        sb.append(']');
        return sb.toString();
    }
}
