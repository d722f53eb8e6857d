// Stand-in for the ad SDK, which the package registry does not serve: a banner that fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the banner's place as a plain grey strip, 50dp high, once an ad has been asked for. */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
    }
}
