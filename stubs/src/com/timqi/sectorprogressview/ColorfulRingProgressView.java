// Stand-in for the SectorProgressView library's ring view: the app only holds it in a field, so a plain View.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

    public ColorfulRingProgressView(Context context) {
        super(context);
    }

    /**
     * Ring attributes are not read here, unlike the library view.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
