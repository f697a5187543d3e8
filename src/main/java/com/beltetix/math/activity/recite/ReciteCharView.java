/*
 * Shows one recited character as a vertical pair, a pinyin line above a character line, inflated
 * from a layout, and colors both by a state code. The state is blank (0) after construction and
 * changes through setType, which reapplies visibility and color at once. setText shows both lines,
 * while setChar shows only the character and keeps the pinyin's space. Both views are resolved
 * through Lazy delegates on first use.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.jztyzybs.math.R;
import com.beltetix.math.extension.ViewLazyKt;

public final class ReciteCharView extends LinearLayout {
    static final /* synthetic */ KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReciteCharView.class), "pinyin", "getPinyin()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReciteCharView.class), "hz", "getHz()Landroid/widget/TextView;"))};
    public static final ReciteCharTypes Companion = new ReciteCharTypes(null);
    private static final int typeBlank = 0;
    private static int typeRight = 1;
    private static int typeWrong = 2;
    private static int typeOther = 3;
    private final Lazy hz = ViewLazyKt.lazyView(this, R.id.rc_hz);
    /**
     * Starts at 0, which matches typeBlank; init then sets it explicitly.
     */
    private int type;
    private final Lazy pinyin = ViewLazyKt.lazyView(this, R.id.rc_pinyin);

    public static final int getTypeBlank() {
        return typeBlank;
    }

    public static final int getTypeRight() {
        return typeRight;
    }

    public static final int getTypeWrong() {
        return typeWrong;
    }

    public static final int getTypeOther() {
        return typeOther;
    }

    public ReciteCharView(Context context) {
        super(context);
        init();
    }

    /**
     * Any int is accepted; a code other than the four leaves both lines visible and keeps their
     * current colors.
     */
    public final void setType(int type) {
        this.type = type;
        updateType();
    }

    /**
     * The layout must be inflated before setType, because the lazy views are looked up in it on
     * first access.
     */
    private final void init() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.recite_char, this);
        // Applies blank coloring right away, so a new view shows its black text before any caller
        // sets a state.
        setType(Companion.getTypeBlank());
    }

    /**
     * Makes both lines visible even when the state is other, which had hidden them; the colors are
     * left unchanged.
     */
    public final void setText(String pinyin, String hz) {
        Intrinsics.checkParameterIsNotNull(pinyin, "pinyin");
        Intrinsics.checkParameterIsNotNull(hz, "hz");
        getPinyin().setVisibility(VISIBLE);
        getHz().setVisibility(VISIBLE);
        getPinyin().setText(pinyin);
        getHz().setText(hz);
    }

    public final void setHzTextSize(float size) {
        // The size is in scaled pixels, so it follows the user's font-size setting; the pinyin
        // size is not touched.
        getHz().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public final void setChar(char c) {
        // INVISIBLE rather than GONE, so the pinyin line still takes its height and the view keeps
        // the same size as one that shows pinyin.
        getPinyin().setVisibility(INVISIBLE);
        getHz().setVisibility(VISIBLE);
        getHz().setText(String.valueOf(c));
    }

    private final void updateType() {
        // The "other" state hides both texts but keeps their space. Every other state shows them.
        if (this.type != typeOther) {
            getPinyin().setVisibility(VISIBLE);
            getHz().setVisibility(VISIBLE);
        } else {
            getPinyin().setVisibility(INVISIBLE);
            getHz().setVisibility(INVISIBLE);
        }
        // The other state sets no color, so hidden texts keep the previous state's colors; for
        // example, right then other leaves them red for a later setText.
        if (this.type == typeBlank) {
            getPinyin().setTextColor(getResources().getColor(R.color.black_60));
            getHz().setTextColor(getResources().getColor(R.color.black));
        } else if (this.type == typeRight) {
            // Right uses plain red on both lines rather than a color resource.
            getPinyin().setTextColor(Color.RED);
            getHz().setTextColor(Color.RED);
        } else if (this.type == typeWrong) {
            getPinyin().setTextColor(getResources().getColor(R.color.black_30));
            getHz().setTextColor(getResources().getColor(R.color.black_60));
        }
    }

    public final TextView getPinyin() {
        // Lazy caches its first value, so every later call returns the same TextView.
        return (TextView) this.pinyin.getValue();
    }

    public final TextView getHz() {
        return (TextView) this.hz.getValue();
    }
}
