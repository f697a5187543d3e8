/*
 * setAdapter registers this layout for the adapter's data changes and builds the tags. Every build
 * removes all children and wraps each adapter view in a fresh container whose checked state is
 * read from the adapter's selected positions. A click only reports the tag to the listener; it
 * changes neither the selection nor any checked state here. The selection is saved in a Bundle
 * and, on restore, put back into the adapter before the tags are rebuilt.
 */
package com.beltetix.math.widget.flow;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A FlowLayout filled from a TagAdapter. Each tag sits in a CheckableTagView, checked when its
 * position is in the adapter's selection; the adapter's data changes rebuild the tags.
 */
public class TagFlowLayout extends FlowLayout implements OnDataChangedListener {
    private static final String STATE_KEY = "tag_flow_state";
    private static final String SELECTED_KEY = "tag_flow_selected";

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String getStateKey() {
        return STATE_KEY;
    }

    public static String getSelectedKey() {
        return SELECTED_KEY;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        createTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onDataChanged() {
        createTags();
    }

    private void createTags() {
        // Needed so a rebuild replaces the tags instead of appending a second set; it assumes an
        // adapter has been set.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.createView(this, i, adapter.getItem(i));
            final CheckableTagView container = new CheckableTagView(getContext());
            ViewGroup.LayoutParams params = tag.getLayoutParams();
            // Copies the tag's margins onto the container, since the flow lays out the container;
            // without margin params the margins are lost for default ones.
            container.setLayoutParams(params instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) params) : generateDefaultLayoutParams());
            // The tag takes the container's checked and pressed state, so selectors on the tag
            // show the selection.
            tag.setDuplicateParentStateEnabled(true);
            container.addView(tag, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // With selected positions {0, 2} and four items, containers 0 and 2 start checked.
            container.setChecked(adapter.getSelectedPositions().contains(i));
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(container.getContentView(), position, TagFlowLayout.this);
                    }
                }
            });
            addView(container);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so restore can unwrap it.
        bundle.putParcelable(STATE_KEY, super.onSaveInstanceState());
        // Without an adapter no selection is saved, and a later restore leaves the selection
        // untouched.
        if (adapter != null) {
            bundle.putIntegerArrayList(SELECTED_KEY, new ArrayList<Integer>(adapter.getSelectedPositions()));
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Anything that is not this layout's Bundle goes to the parent unchanged.
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        ArrayList<Integer> selected = bundle.getIntegerArrayList(SELECTED_KEY);
        if (selected != null && adapter != null) {
            // Clears and refills the collection getSelectedPositions returns: a saved [1, 3] makes
            // exactly tags 1 and 3 checked after the rebuild.
            adapter.getSelectedPositions().clear();
            adapter.getSelectedPositions().addAll(selected);
            createTags();
        }
        // The parent's state is restored last, from the nested parcelable.
        super.onRestoreInstanceState(bundle.getParcelable(STATE_KEY));
    }
}
