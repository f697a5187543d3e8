/*
 * Shows a grid of grades, highlights the selected one and passes taps on to subclasses, which
 * supply the data and the reaction. onCreate sets the layout and title, then setupGrid builds a
 * GradeAdapter from getGrades and getSelectedGradeId. setupGrid attaches that adapter to the grid
 * view and installs an ItemClickListener. The listener reaches the adapter field through
 * $getAdapter, so setupGrid must run before any tap is handled. When a result for request code 2
 * comes back with RESULT_OK, the screen finishes itself.
 */
package com.beltetix.math.activity.book;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import com.beltetix.math.extension.ViewLazyKt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;

import java.util.ArrayList;

public abstract class AbstractGradeActivity extends TitleActivity {
    /**
     * Set to 2 in the static initializer and read through Companion when matching activity
     * results.
     */
    private static int requestCode;
    // Property metadata for the lazily bound grid view.
    static final KProperty[] propertyRefs;
    public static final Companion Companion;
    private GradeAdapter adapter;
    /**
     * Bound to grade_grid_view; the Lazy resolves it when getGridView first calls getValue.
     */
    private final Lazy gridView$delegate = ViewLazyKt.lazyActivityView(this, R.id.grade_grid_view);


    public abstract ArrayList<GradeInfo> getGrades();

    public abstract int getSelectedGradeId();

    public abstract void onGradeSelected(AdapterView<?> adapterView, View view, int i, long j, GradeInfo gradeInfo);

    /**
     * Gives ItemClickListener access to the private adapter, and throws instead of returning null
     * if setupGrid has not yet assigned it.
     */
    public static final GradeAdapter $getAdapter(AbstractGradeActivity abstractGradeActivity) {
        GradeAdapter adapter = abstractGradeActivity.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return adapter;
    }

    public static final int getRequestCode() {
        return requestCode;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_grade);
        setTitleRes(R.string.dictation_book_title);
        setupGrid();
    }

    protected final void setupGrid() {
        // A new adapter is built from the subclass's current data on each call, so calling
        // setupGrid again replaces both the grid contents and the click listener.
        this.adapter = new GradeAdapter(this, getGrades(), getSelectedGradeId());
        GridView gridView = getGridView();
        GradeAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        gridView.setAdapter((ListAdapter) adapter);
        getGridView().setOnItemClickListener((AdapterView.OnItemClickListener) new ItemClickListener(this));
    }

    static {
        requestCode = 2;
        propertyRefs = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AbstractGradeActivity.class), "mGridView", "getMGridView()Landroid/widget/GridView;"))};
        Companion = new Companion(null);
        requestCode = 2;
    }

    @Override // android.app.Activity
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A successful result for request code 2 also closes this screen.
        if (i == Companion.getRequestCode() && i2 == RESULT_OK) {
            finish();
        }
    }

    private final GridView getGridView() {
        return (GridView) this.gridView$delegate.getValue();
    }
}
