// Stand-in for Audience Network's AdChoices icon: an empty FrameLayout (no ad ever fills, so none is shown).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
