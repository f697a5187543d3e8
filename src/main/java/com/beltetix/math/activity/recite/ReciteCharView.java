package com.beltetix.math.activity.recite;

import android.content.Context;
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
    /**
     * State codes are blank 0, right 1, wrong 2 and other 3. Only blank is final, and the others
     * are read at call time.
     */
    private static final int typeBlank = 0;
    private static int typeRight = 1;
    private static int typeWrong = 2;
    private static int typeOther = 3;
    private final Lazy hz = ViewLazyKt.lazyView((View) this, R.id.rc_hz);
    private int position;
    private final Lazy pinyin = ViewLazyKt.lazyView((View) this, R.id.rc_pinyin);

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
     * Stores the state code and restyles at once. Codes outside 0 to 3 leave both texts visible
     * with their colours unchanged.
     */
    public final void setType(int i) {
        this.position = i;
        updateType();
    }

    /**
     * Orientation 1 is vertical. The layout must be inflated before setType, because the lazy
     * views are looked up in it on first access.
     */
    private final void init() {
        setOrientation(1);
        View.inflate(getContext(), R.layout.recite_char, this);
        setType(Companion.getTypeBlank());
    }

    /**
     * Makes both texts visible again, even after the "other" state hid them.
     */
    public final void setText(String pinyin, String hz) {
        Intrinsics.checkParameterIsNotNull(pinyin, "pinyin");
        Intrinsics.checkParameterIsNotNull(hz, "hz");
        getPinyin().setVisibility(0);
        getHz().setVisibility(0);
        getPinyin().setText(pinyin);
        getHz().setText(hz);
    }

    public final void setHzTextSize(float size) {
        // 2 = sp unit
        getHz().setTextSize(2, size);
    }

    /**
     * Pinyin is set INVISIBLE rather than GONE, so its row still takes up space.
     */
    public final void setChar(char c) {
        getPinyin().setVisibility(4);
        getHz().setVisibility(0);
        getHz().setText(String.valueOf(c));
    }

    private final void updateType() {
        // The "other" state hides both texts but keeps their space (4 is INVISIBLE). Every other
        // state shows them.
        if (this.position != typeOther) {
            getPinyin().setVisibility(0);
            getHz().setVisibility(0);
        } else {
            getPinyin().setVisibility(4);
            getHz().setVisibility(4);
        }
        // The "other" state sets no colour, so the previous colours stay in place.
        if (this.position == typeBlank) {
            getPinyin().setTextColor(getResources().getColor(R.color.black_60));
            getHz().setTextColor(getResources().getColor(R.color.black));
        } else if (this.position == typeRight) {
            // -65536 is opaque red, 0xFFFF0000.
            getPinyin().setTextColor(-65536);
            getHz().setTextColor(-65536);
        } else if (this.position == typeWrong) {
            getPinyin().setTextColor(getResources().getColor(R.color.black_30));
            getHz().setTextColor(getResources().getColor(R.color.black_60));
        }
    }

    public final TextView getPinyin() {
        return (TextView) this.pinyin.getValue();
    }

    public final TextView getHz() {
        return (TextView) this.hz.getValue();
    }
}
