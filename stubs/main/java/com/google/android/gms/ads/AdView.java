// Stand-in for the AdMob SDK's banner: a plain view that the layout sizes; it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Requests nothing: there is no ad network here. */
    public void loadAd(AdRequest request) {
    }

    /** No ad ever loads, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }
}
