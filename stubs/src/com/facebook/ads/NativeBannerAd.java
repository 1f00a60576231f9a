// Stand-in for Audience Network's native banner ad (see NativeAdBase): loads report no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    /**
     * The context and placement id are ignored.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickViews) {
        throw new IllegalStateException("No native banner ad is ever loaded");
    }
}
