// Stand-in for the Unity Ads SDK (not served here): the reason a banner failed to load.
package com.unity3d.services.banners;

/**
 * Carries no error code or message, unlike the SDK's class.
 */
public class BannerErrorInfo {
}
