package unnamed;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * One Unity ad placement that ePlayer asks to load; loaded() tells whether the last load filled.
 */
public class AdSlot implements IUnityAdsLoadListener {
    public final String placementId;
    public boolean ready = false;

    public AdSlot(String placementId) {
        this.placementId = placementId;
    }

    public boolean loaded() {
        return ready;
    }

    public void load() {
        UnityAds.load(placementId, this);
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        ready = true;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        ready = false;
    }
}
