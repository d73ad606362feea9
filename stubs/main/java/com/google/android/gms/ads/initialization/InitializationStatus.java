// Stand-in for the AdMob SDK's initialization status: MainActivity reads none of it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
