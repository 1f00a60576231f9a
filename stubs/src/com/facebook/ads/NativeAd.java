// Stand-in for Audience Network's native ad (see NativeAdBase); the app only binds one it got loaded,
// which never happens here.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickViews) {
        throw new IllegalStateException("No native ad is ever loaded");
    }
}
