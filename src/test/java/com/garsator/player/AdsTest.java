/*
 * Robolectric tests for the banner and for the ad chosen by ePlayer's back press. backPress writes
 * an ad type and builds an ePlayer. It then swaps the three static slots in NetworkUtils for stubs
 * that report a chosen loaded state and record each load request, and presses back.
 */
package com.garsator.player;

import static com.garsator.player.MainTest.idle;
import static com.garsator.player.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.garsator.player.Activities.Main;
import com.garsator.player.Activities.ePlayer;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdSlot;
import unnamed.NetworkUtils;

/** The banner in Main and the ad rotation of ePlayer's back press. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Presses back in a new ePlayer with the given ad type and slots already loaded. */
    static List<String> backPress(int adType, String... loaded) {
        // commit writes synchronously, so the ePlayer built next reads this type.
        prefs().edit().putInt("adtypeini", adType).commit();
        ePlayer player = Robolectric.buildActivity(ePlayer.class).setup().get();
        List<String> asked = new ArrayList<>();
        // The stubs are installed after setup, so only the back press below uses them.
        NetworkUtils.bannerAd = slot("banner", asked, loaded);
        NetworkUtils.rewardedAd = slot("rewarded", asked, loaded);
        NetworkUtils.interstitialAd = slot("interstitial", asked, loaded);
        player.onBackPressed();
        assertTrue(player.isFinishing());
        return asked;
    }

    static AdSlot slot(String name, List<String> asked, String... loaded) {
        // The stub needs no ad network: loaded() checks the varargs names, and load() only records
        // its own name.
        return new AdSlot(name) {
            @Override
            public boolean loaded() {
                return List.of(loaded).contains(name);
            }

            @Override
            public void load() {
                asked.add(name);
            }
        };
    }

    @Test
    public void backPressLoadsTheFirstUnloadedSlotInTheTypesOrderAndRotatesTheType() {
        // Traced orders: type 0 asks banner first, then rewarded, then interstitial. Type 1 asks
        // banner when rewarded is loaded. Type 2 asks rewarded when interstitial is loaded. The
        // stored type moves from 0 to 1, from 1 to 2, and from 2 to 0.
        assertEquals(List.of("banner"), backPress(0));
        assertEquals(1, prefs().getInt("adtypeini", -1));
        assertEquals(List.of("rewarded"), backPress(0, "banner"));
        assertEquals(List.of("interstitial"), backPress(0, "banner", "rewarded"));
        assertEquals(List.of("banner"), backPress(1, "rewarded"));
        assertEquals(2, prefs().getInt("adtypeini", -1));
        assertEquals(List.of("rewarded"), backPress(2, "interstitial"));
        assertEquals(0, prefs().getInt("adtypeini", -1));
        // With every slot loaded, nothing is asked.
        assertEquals(List.of(), backPress(2, "interstitial", "rewarded", "banner"));
    }

    @Test
    public void mainAsksForABannerOnlyWithAGameId() {
        // idle lets posted work run before the container is checked. Without a "unity_ads" id it
        // stays empty; once one is stored, a new Main adds one BannerView.
        FrameLayout ads = Robolectric.buildActivity(Main.class).setup().get().adContainer;
        idle();
        assertEquals(0, ads.getChildCount());
        prefs().edit().putString("unity_ads", "1234567").commit();
        ads = Robolectric.buildActivity(Main.class).setup().get().adContainer;
        idle();
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof BannerView);
    }
}
