/*
 * Names fixed decimal int values for themes and styles; it has no methods or state, and each field
 * is a compile-time constant.
 */
package com.dradenor.lib;

public final class StyleResources {
    public static final int Theme_UfoSdkTransparent = 2131558706;
    public static final int UFOTheme = 2131558718;

    public static final int common_alert_dialog_theme = 2131558805;

    /** 对话框样式，透明 */
    public static final int common_alert_dialog_theme_transparent = 2131558806;

    /**
     * The common_share_ styles take four consecutive values, 2131558808 to 2131558811.
     */
    public static final int common_grade_choose_dialog = 2131558807;
    public static final int common_share_imageView = 2131558808;
    public static final int common_share_root_linearlayout = 2131558809;
    public static final int common_share_sub_linearlayout = 2131558810;
    public static final int common_share_textView = 2131558811;
}
