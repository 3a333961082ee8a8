/*
 * RelativeLayout whose width is forced to match its measured height. The four constructors only
 * pass through to the matching superclass ones, for creation in code, inflation from XML and
 * styled inflation.
 */
package com.example.videostatusmaker.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SqureRelativeLayout extends RelativeLayout {

    public SqureRelativeLayout(Context context) {
        super(context);
    }

    public SqureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SqureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children were already measured by super.onMeasure against the original specs. Only this
        // layout's own width changes here, so a 150 px tall layout becomes 150 × 150 without its
        // children being remeasured.
        int height= getMeasuredHeight();
        setMeasuredDimension(height, height);
    }

}
