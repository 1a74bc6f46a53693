// Stand-in for the Unity Ads SDK (not served here): a banner size.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {

    /**
     * Ignores the context, which the SDK uses to choose a size.
     */
    public static UnityBannerSize getDynamicSize(Context context) {
        return new UnityBannerSize();
    }
}
