/*
 * Maps names to fixed decimal int values for sizes such as corner radii, padding, crop widths,
 * text sizes and the title bar height, with no methods and no state. Every field is a static final
 * int set from a literal. The Java compiler therefore copies each value into the classes that read
 * it, and a changed value reaches them only after they are recompiled.
 */
package com.dradenor.lib;

/**
 * Values climb by one per declaration, except that n_20 through n_36 climb by two and
 * common_title_bar_height sits two above common_text_size_n_48.
 */
public final class DimenResources {
    /** 按钮圆角 */
    public static final int common_dialog_bn_corner_radius = 2131099725;
    /** 对话框边距 */
    public static final int common_dialog_padding = 2131099726;
    /**
     * The _1 variant holds the next value up, 2131099728, and is a separate entry rather than an
     * alias of the one above.
     */
    public static final int common_listview_updatebar_height = 2131099727;
    public static final int common_listview_updatebar_height_1 = 2131099728;
    
    public static final int common_photo_crop_line_width = 2131099729;
    public static final int common_photo_crop_select_width = 2131099730;

    /** 浮层圆角 */
    public static final int common_pop_layer_corner_radius = 2131099731;

    /** 字体大小 14 */
    public static final int common_text_size_14 = 2131099732;

    /** 字体大小 15 */
    public static final int common_text_size_15 = 2131099733;

    /** 字体大小 18 */
    public static final int common_text_size_18 = 2131099734;
    
    /** 字体大小 19 */
    public static final int common_text_size_19 = 2131099735;

    /** 字体大小 20 */
    public static final int common_text_size_20 = 2131099736;

    /** 字体大小 21 */
    public static final int common_text_size_21 = 2131099737;

    /** 字体大小 23 */
    public static final int common_text_size_23 = 2131099738;

    /** 字体大小 24 */
    public static final int common_text_size_24 = 2131099739;

    /** 字体大小 38 */
    public static final int common_text_size_38 = 2131099740;

    /** 字体大小 n20 */
    public static final int common_text_size_n_20 = 2131099741;

    /** 字体大小 n24 */
    public static final int common_text_size_n_24 = 2131099743;

    /** 字体大小 n28 */
    public static final int common_text_size_n_28 = 2131099745;

    /** 字体大小 n32 */
    public static final int common_text_size_n_32 = 2131099747;

    /** 字体大小 n36 */
    public static final int common_text_size_n_36 = 2131099749;

    /** 字体大小 n40 */
    public static final int common_text_size_n_40 = 2131099750;

    /** 字体大小 n42 */
    public static final int common_text_size_n_42 = 2131099751;

    /** 字体大小 n46 */
    public static final int common_text_size_n_46 = 2131099752;

    /** 字体大小 n48 */
    public static final int common_text_size_n_48 = 2131099753;

    /**
     * 标题栏高度
     */
    public static final int common_title_bar_height = 2131099755;
}
