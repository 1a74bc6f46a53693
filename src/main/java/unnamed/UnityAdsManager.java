/*
 * Reads a game ID and two placement names from AppPreferences, starts the Unity Ads SDK with that
 * ID, and then loads banners and shows interstitials on the stored activity. All state sits in
 * static fields, so initialize must run before loadBanner or showInterstitial, which read the
 * activity and placement names it sets. Both methods return at once while the game ID is empty.
 * When SDK initialization completes, InitListener loads the interstitial placement; every other
 * listener callback does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public final class UnityAdsManager {

    public static UnityAdsManager instance;

    public UnityAdsManager() { }

    public static String gameId = "";

    public static AppPreferences preferences;

    public static AppCompatActivity activity;

    public static String interstitialPlacement = "Interstitial_Android";
    public static String bannerPlacement = "Banner_Android";

    static {
        new Handler(Looper.getMainLooper());
    }

    synchronized public static UnityAdsManager initialize(AppCompatActivity activity) {
        // The single instance is created once and then reused, but the preferences, game ID,
        // placements and activity below are reloaded and overwritten on every call.
        instance = instance == null ? new UnityAdsManager() : instance;
        preferences = new AppPreferences(activity);
        gameId = preferences.getString("unity_ads", "");
        interstitialPlacement = preferences.getString("interPlacement", "Interstitial_Android");
        bannerPlacement = preferences.getString("bannerPlacement", "Banner_Android");
        UnityAdsManager.activity = activity;
        // The SDK is started only with a non-empty game ID and with test mode off; with an empty
        // ID no InitListener ever runs, so no interstitial is loaded.
        if (!gameId.equals("")) UnityAds.initialize(activity, gameId, false, new InitListener());
        return instance;
    }

    public void loadBanner(FrameLayout frameLayout) {
        if (gameId.equals("")) return;
        // The banner size is computed from the activity stored by initialize, so this needs
        // initialize to have run first.
        BannerView bannerView = new BannerView(
            activity, bannerPlacement, UnityBannerSize.getDynamicSize(activity)
        );
        bannerView.setListener(new BannerListener());
        bannerView.load();
        // The view is attached right after load starts, before BannerListener hears whether
        // loading succeeded.
        frameLayout.addView(bannerView);
    }

    public void showInterstitial() {
        if (gameId.equals("")) return;
        // Show results reach ShowListener, whose callbacks all ignore them.
        UnityAds.show(
            activity, interstitialPlacement, new ShowListener()
        );
    }

    /**
     * True for a null or empty game ID, the same case in which loadBanner and showInterstitial do
     * nothing.
     */
    public boolean isDisabled() {
        return (gameId == null || gameId.equals(""));
    }

    public static final class BannerListener implements BannerView.IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {}
        @Override
        public void onBannerLeftApplication(BannerView bannerView) {}
        @Override
        public void onBannerClick(BannerView bannerView) {}
        @Override
        public void onBannerFailedToLoad(
            BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }
    }

    public static final class InitListener implements IUnityAdsInitializationListener {
        @Override
        public void onInitializationComplete() {
            // Reads the static placement field when the callback fires, so a later initialize that
            // changes the placement changes what is loaded here.
            UnityAds.load(interstitialPlacement, new LoadListener());
        }
        @Override
        public void onInitializationFailed(
            UnityAds.UnityAdsInitializationError error,
            String message
        ) {}
    }

    public static final class LoadListener implements IUnityAdsLoadListener {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {}
        @Override
        public void onUnityAdsFailedToLoad(
            String placementId,
            UnityAds.UnityAdsLoadError error,
            String message
        ) {}
    }

    public static final class ShowListener implements IUnityAdsShowListener {
        @Override
        public void onUnityAdsShowFailure(
            String placementId,
            UnityAds.UnityAdsShowError error,
            String message
        ) {}
        @Override
        public void onUnityAdsShowStart(String placementId) {}
        @Override
        public void onUnityAdsShowClick(String placementId) {}
        @Override
        public void onUnityAdsShowComplete(
            String placementId,
            UnityAds.UnityAdsShowCompletionState state
        ) {}
    }

}
