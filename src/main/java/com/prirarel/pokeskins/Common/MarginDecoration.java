/*
 * Adds the same fixed inset on all four sides of each RecyclerView item, using the item_margin
 * dimension.
 */
package com.prirarel.pokeskins.Common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirarel.pokeskins.R;

/**
 * Puts the same margin around every card of the list.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        // The dimension is converted to whole pixels once, at construction.
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each neighbour adds its own margin, so the gap between two cards is twice item_margin,
        // while the list edges get it once; with item_margin = 8 px that is a 16 px gap and an 8
        // px border.
        outRect.set(margin, margin, margin, margin);
    }
}
