/*
 * Holds four hex int constants; callers inline these compile-time values, so changes need caller
 * recompilation.
 */
package com.dradenor.lib;

public final class AnimResources {
    public static final int common_cycle_interpolator = 0x7f01000e;
    public static final int common_dialog_cycle_interpolator = 0x7f01000f;
    public static final int common_listview_rotate_down = 0x7f010010;
    public static final int common_listview_rotate_up = 0x7f010011;
}
