/*
 * RecyclerView decoration that puts the same spacing, in pixels, on all four sides of every item.
 */
package com.example.videostatusmaker.Custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int mSpace;

    public VideoThemeItemDecoration(Context context, int mSpace) {
        this.context = context;
        this.mSpace = mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sets every side directly without calling the superclass. With mSpace 12, two
        // neighbouring items end up 24 px apart.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;

    }
}
