// Stand-in for Audience Network's banner view: nothing ever fills, so it stays an empty FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    /**
     * The placement id and ad size are ignored, and no ad is ever requested.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No fill, and the app sets no listener to tell.
    @Override
    public void loadAd() {
    }
}
