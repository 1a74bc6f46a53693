// Stand-in for the Unity Ads SDK banner (not served here): an empty view whose load always
// reports "no fill" to its listener, so no banner is ever shown.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Every load fails here; the SDK fetches and shows a banner.
        if (listener != null) post(() -> listener.onBannerFailedToLoad(this, new BannerErrorInfo()));
    }
}
