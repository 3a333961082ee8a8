/*
 * RecyclerView decoration that adds a 10 dp gap below each item that has an adapter position,
 * leaving the other sides as the superclass set them.
 */
package com.example.videostatusmaker.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public MyItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Converts 10 dp to pixels with the screen density, e.g. 10 × 2.0 = 20 px at density 2.0,
        // and does so on every call.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // getChildAdapterPosition returns -1 (NO_POSITION) for views not bound to an adapter item,
        // and those get no gap.
        if (pos > -1) {
            outRect.bottom = space;
        }
    }
}
