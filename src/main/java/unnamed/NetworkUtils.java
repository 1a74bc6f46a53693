package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garsator.player.R;

/**
 * The screens' ad manager (banner and the three ad slots ePlayer rotates), with the screen
 * transitions and the connectivity check.
 */
public final class NetworkUtils {
    public static NetworkUtils instance;
    public static Context context;
    public static AppPreferences settings;
    public static AdSlot bannerAd, rewardedAd, interstitialAd;
    public AppCompatActivity activity;

    /**
     * The slots are made only once. Context, settings and activity are replaced on every call, so
     * they follow the last screen that called.
     */
    public static synchronized NetworkUtils getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new NetworkUtils();
            bannerAd = new AdSlot(UnityAdsManager.bannerPlacement);
            rewardedAd = new AdSlot("Rewarded_Android");
            interstitialAd = new AdSlot(UnityAdsManager.interstitialPlacement);
        }
        // The application context is kept in the static field, where isDisconnected reads it.
        context = activity.getApplicationContext();
        settings = new AppPreferences(activity);
        instance.activity = activity;
        return instance;
    }

    /**
     * Asks for a banner in the given container; nothing is asked without a "unity_ads" game id.
     */
    public void showBanner(FrameLayout frameLayout) {
        UnityAdsManager.initialize(activity).loadBanner(frameLayout);
    }

    /**
     * Stores the type of ad that the next back press in ePlayer tries first.
     */
    public void setAdType(int adType) {
        settings.preferences.edit().putInt("adtypeini", adType).apply();
    }

    public static void applyTransition(Activity activity, String transition) {
        // The string must not be null, since a string switch throws NullPointerException. Any
        // other name keeps the default transition.
        switch (transition) {
            case "fadein-to-fadeout":
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case "right-to-left":
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * True when there is no connected network. Before any screen has called getInstance nothing
     * is known, so it is false.
     */
    public static boolean isDisconnected() {
        if (context == null) return false;
        // No active network and a network that is not connected both count as disconnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
