// Stand-in for AdMob's banner view: nothing ever fills, so the banner stays an empty FrameLayout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No fill, and the app sets no listener to tell.
    public void loadAd(AdRequest adRequest) {
    }
}
