/*
 * CardView that forces a square whose side is the height from normal measurement, so width follows
 * height.
 */
package com.example.videostatusmaker.Custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SqureCardView extends CardView {
    public SqureCardView(Context context) {
        super(context);
    }

    public SqureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width from the superclass pass is discarded. A card measured 200 px tall and 500 px
        // wide is set to 200 × 200, regardless of the width spec.
        int height= getMeasuredHeight();
        setMeasuredDimension(height, height);
    }

}
