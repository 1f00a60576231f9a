// Stand-in for AdMob's AdListener (the callbacks the app implements); with no fill only onAdFailedToLoad is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public abstract void onAdClosed();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdLeftApplication();

    public abstract void onAdLoaded();

    public abstract void onAdOpened();
}
