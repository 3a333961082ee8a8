// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the SDK itself: no ad ever loads.
// AdIconView: where a native ad's icon would show (empty); inflatable from layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
