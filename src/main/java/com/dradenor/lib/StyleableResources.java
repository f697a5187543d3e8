/*
 * Pairs int arrays of attribute values with int index constants, one group each for MagicTextView,
 * MaxHeightView, NoScrollViewPager, RecyclingImageView and skin. Each index constant named
 * Group_attr holds the position of its attribute inside the Group array, so Group[Group_attr]
 * yields that attribute's value. The index constants are compile-time constants inlined into
 * readers, while the arrays are read at run time. Within each array the entries ascend, and the
 * indices run from zero with no gaps.
 */
package com.dradenor.lib;

public final class StyleableResources {
    /**
     * Fourteen entries, matched by the fourteen indices 0 to 13 below; for example
     * MagicTextView[MagicTextView_typeface] is MagicTextView[13], which is 2130903494.
     */
    public static final int[] MagicTextView = new int[]{2130903222, 2130903245, 2130903246, 2130903247, 2130903248,
            2130903346, 2130903347, 2130903348, 2130903349, 2130903413, 2130903414, 2130903415, 2130903416, 2130903494};

    /**
     * Index constants follow array order. Inserting an entry shifts every later position by one,
     * so each following constant must also grow by one to keep naming its own attribute.
     */
    public static final int MagicTextView_foreground = 0;
    public static final int MagicTextView_innerShadowColor = 1;
    public static final int MagicTextView_innerShadowDx = 2;
    public static final int MagicTextView_innerShadowDy = 3;
    public static final int MagicTextView_innerShadowRadius = 4;
    public static final int MagicTextView_outerShadowColor = 5;
    public static final int MagicTextView_outerShadowDx = 6;
    public static final int MagicTextView_outerShadowDy = 7;
    public static final int MagicTextView_outerShadowRadius = 8;
    public static final int MagicTextView_strokeColor = 9;
    public static final int MagicTextView_strokeJoinStyle = 10;
    public static final int MagicTextView_strokeMiter = 11;
    public static final int MagicTextView_strokeWidth = 12;
    public static final int MagicTextView_typeface = 13;
    
    /**
     * Two entries: index 0 gives 2130903338 and index 1 gives 2130903339.
     */
    public static final int[] MaxHeightView = new int[]{2130903338, 2130903339};
    
    public static final int MaxHeightView_mhv_HeightDimen = 0;
    public static final int MaxHeightView_mhv_HeightRatio = 1;
    
    /**
     * Single-entry arrays, so 0 is the only valid index, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] NoScrollViewPager = new int[]{2130903121};
	public static final int NoScrollViewPager_canScroll = 0;
    public static final int[] RecyclingImageView = new int[]{2130903377};
    public static final int RecyclingImageView_resize_bitmap = 0;
    
    /**
     * Thirty-five entries, addressed by indices 0 to 34. skin[skin_textColor] is skin[29], which
     * is 2130903454, and skin[skin_thumb] is skin[34], which is 2130903464.
     */
    public static final int[] skin = new int[]{2130903091, 2130903092, 2130903093, 2130903094, 2130903125,
            2130903166, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176,
            2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903183, 2130903184, 2130903185,
            2130903186, 2130903242, 2130903332, 2130903370, 2130903402, 2130903404, 2130903405, 2130903406,
            2130903454, 2130903456, 2130903458, 2130903459, 2130903460, 2130903464};
	
	/**
	 * Each value equals the position of its attribute in skin; for instance skin_childDivider is
	 * 4, and skin[4] is 2130903125.
	 */
	public static final int skin_background = 0;
	public static final int skin_backgroundDisableFilter = 1;
	public static final int skin_backgroundNormalFilter = 2;
	public static final int skin_backgroundPressFilter = 3;
	public static final int skin_childDivider = 4;
	public static final int skin_divider = 5;
	public static final int skin_drawableBottom = 6;
	public static final int skin_drawableBottomDisableFilter = 7;
	public static final int skin_drawableBottomNormalFilter = 8;
	public static final int skin_drawableBottomPressFilter = 9;
	public static final int skin_drawableLeft = 10;
	public static final int skin_drawableLeftDisableFilter = 11;
	public static final int skin_drawableLeftNormalFilter = 12;
	public static final int skin_drawableLeftPressFilter = 13;
	public static final int skin_drawableRight = 14;
	public static final int skin_drawableRightDisableFilter = 15;
	public static final int skin_drawableRightNormalFilter = 16;
	public static final int skin_drawableRightPressFilter = 17;
	public static final int skin_drawableTop = 18;
	public static final int skin_drawableTopDisableFilter = 19;
	public static final int skin_drawableTopNormalFilter = 20;
	public static final int skin_drawableTopPressFilter = 21;
	/**
	 * skin_indeterminateDrawable at 22 selects 2130903242, the first entry after the twenty-two
	 * background and drawable positions.
	 */
	public static final int skin_indeterminateDrawable = 22;
	public static final int skin_magicStrokeColor = 23;
	public static final int skin_progressDrawable = 24;
	public static final int skin_src = 25;
	public static final int skin_srcDisableFilter = 26;
	public static final int skin_srcNormalFilter = 27;
	public static final int skin_srcPressFilter = 28;
	public static final int skin_textColor = 29;
	public static final int skin_textColorDisableFilter = 30;
	public static final int skin_textColorHint = 31;
	public static final int skin_textColorNormalFilter = 32;
	public static final int skin_textColorPressFilter = 33;
	public static final int skin_thumb = 34;
}
