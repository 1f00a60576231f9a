// Stand-in for Firebase's ShortDynamicLink: the result type of the short link task (which always fails here).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
