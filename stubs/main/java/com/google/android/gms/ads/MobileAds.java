// Stand-in for the AdMob SDK, which no registry here serves: only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** There is no ad network to set up: tells the listener at once that it is done. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back synchronously; the real SDK calls back asynchronously.
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
