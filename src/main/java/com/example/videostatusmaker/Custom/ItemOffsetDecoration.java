/*
 * RecyclerView decoration that puts the same spacing on all four sides of every item, using the
 * offset passed at construction.
 */
package com.example.videostatusmaker.Custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set. The value is used as pixels, so an offset of 8
        // adds 8 px on each side.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
