// Stand-in for the Unity Ads SDK (not served here): initialization succeeds, every load and show
// answers "no fill", and no ad is ever shown. Callbacks arrive on the main thread, as the SDK's do.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR, TIMEOUT }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UnityAds() { }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        if (listener == null) return;
        if (gameId == null || gameId.isEmpty()) {
            MAIN.post(() -> listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Empty game id"));
        } else {
            MAIN.post(listener::onInitializationComplete);
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        // Every load answers NO_FILL here; the SDK loads an ad when one is available.
        if (listener != null) MAIN.post(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for " + placementId));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        // Every show fails here; the SDK plays a loaded ad.
        if (listener != null) MAIN.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, placementId + " is not loaded"));
    }
}
