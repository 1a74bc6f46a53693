/*
 * Robolectric tests for the splash, Main's saved list and AddLink. Each test writes preferences
 * first, then builds activities that read them. It drives views by clicks and search text, and
 * checks the stored "list" JSON, the adapter and started intents. The helpers run queued
 * main-looper tasks and lay out the RecyclerView so rows exist.
 */
package com.garsator.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import org.robolectric.RuntimeEnvironment;

import com.garsator.player.Activities.AddLink;
import com.garsator.player.Activities.Main;
import com.garsator.player.Activities.Splash;
import com.garsator.player.Activities.ePlayer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Splash, Main's saved list and AddLink. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * NEWS has a badge type, no logo and a header; SPORT has no type and a non-empty logo. This
     * makes the two rows show opposite visibilities.
     */
    static final String NEWS = "{\"name\":\"News\",\"url\":\"http://a.example/live/news.m3u8\",\"mimeType\":\"m3u8\",\"logo\":\"\",\"headers\":\"Referer=r\"}";
    static final String SPORT = "{\"name\":\"Sport\",\"url\":\"http://b.example/SPORT.mp4\",\"mimeType\":\"\",\"logo\":\"http://127.0.0.1:9/logo.png\",\"headers\":\"\"}";

    /**
     * The preferences file named after the app, the same one the activities read.
     */
    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work finishes before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Main startMain(String list) {
        // The list is committed before Main is built, so onCreate already sees it.
        prefs().edit().putString("list", list).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        layOut(main);
        return main;
    }

    static void layOut(Main main) {
        idle();
        // RecyclerView creates view holders only during layout, so without this 480 by 800 pass
        // row() would return null.
        main.itemList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        main.itemList.layout(0, 0, 480, 800);
    }

    static Main.MainItemHolder row(Main main, int position) {
        // Null for any position that layout has not bound.
        return (Main.MainItemHolder) main.itemList.findViewHolderForAdapterPosition(position);
    }

    static List<Map<String, Object>> saved() {
        // An absent list reads as "[]", an empty list. All values here are strings, so Gson's maps
        // hold plain String values.
        return new Gson().fromJson(prefs().getString("list", "[]"), List.class);
    }

    @Test
    public void launcherOpensSplashWhichOpensMainAfterOneSecond() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).create().start().resume().get();
        // Nothing starts while the logo animation is still pending.
        assertNull(shadowOf(splash).getNextStartedActivity());
        long start = SystemClock.uptimeMillis();
        // Robolectric runs a started animation through to its end, moving the clock as it goes.
        idle();
        // The animation and the start of Main take at least one second of the clock.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        // The logo ends shrunk to scale 0 on both axes before Main opens.
        assertEquals(0f, splash.logoIcon.getScaleX(), 0f);
        assertEquals(0f, splash.logoIcon.getScaleY(), 0f);
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedListShowsEachEntryWithBadgeAndLogoOnlyWhenSet() {
        Main main = startMain("[" + NEWS + "," + SPORT + "]");
        // Row 0 is NEWS: type badge shown, logo hidden because its logo is empty. Row 1 is SPORT:
        // badge hidden for its empty type, logo shown.
        assertEquals(2, main.itemList.getAdapter().getItemCount());
        Main.MainItemHolder news = row(main, 0), sport = row(main, 1);
        assertEquals("News", news.nameView.getText().toString());
        assertEquals("http://a.example/live/news.m3u8", news.urlView.getText().toString());
        assertEquals("m3u8", news.extensionView.getText().toString());
        assertEquals(View.VISIBLE, news.extensionView.getVisibility());
        assertEquals(View.GONE, news.logoView.getVisibility());
        assertEquals(View.GONE, sport.extensionView.getVisibility());
        assertEquals(View.VISIBLE, sport.logoView.getVisibility());
        // The progress bar is hidden once the list is shown.
        assertEquals(View.GONE, main.progressBar.getVisibility());

        // A recycled row that hid its logo shows it again for an entry with a logo.
        Main.bindItemView(main, main.items.get(1), news, 1);
        assertEquals(View.VISIBLE, news.logoView.getVisibility());
    }

    @Test
    public void searchKeepsEntriesWhoseNameOrUrlContainsTheTextInAnyCase() {
        Main main = startMain("[" + NEWS + "," + SPORT + "]");
        // "news" matches both NEWS's name and its url, but the entry appears once.
        main.searchView.setQuery("news", false);
        assertEquals(1, main.adapter.getItemCount());
        assertEquals("News", main.items.get(0).get("name"));
        // Matches only through SPORT's url, as case is ignored.
        main.searchView.setQuery("sport.MP4", false);
        assertEquals("Sport", main.items.get(0).get("name"));
        assertEquals(1, main.adapter.getItemCount());
        main.searchView.setQuery("nothing", false);
        assertEquals(0, main.adapter.getItemCount());
        // An empty query shows every saved entry again.
        main.searchView.setQuery("", false);
        assertEquals(2, main.adapter.getItemCount());
    }

    @Test
    public void addLinkSavesTheEntryAndMainShowsIt() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The add card opens AddLink; its intent is reused to build that activity.
        main.addLinkCard.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AddLink.class.getName(), opened.getComponent().getClassName());
        AddLink add = Robolectric.buildActivity(AddLink.class, opened).setup().get();
        add.titleInput.setText("Movies");
        add.linkInput.setText("https://c.example/vod/film.mp4?t=1");
        add.userAgentInput.setText("UA/1");
        add.refererInput.setText("https://ref.example");
        add.findViewById(R.id.add_save).performClick();
        assertTrue(add.isFinishing());
        Map<String, Object> entry = saved().get(0);
        assertEquals("Movies", entry.get("name"));
        assertEquals("https://c.example/vod/film.mp4?t=1", entry.get("url"));
        // The type "mp4" comes from the url's path; the "?t=1" query does not change it. The logo
        // defaults to empty.
        assertEquals("mp4", entry.get("mimeType"));
        assertEquals("", entry.get("logo"));
        // The headers are stored as Key=value pairs joined by "|", User-Agent first.
        assertEquals("User-Agent=UA/1|Referer=https://ref.example", entry.get("headers"));
        // Pausing and resuming Main reloads the saved list into items.
        controller.pause().resume();
        assertEquals("Movies", main.items.get(0).get("name"));
    }

    @Test
    public void addLinkRefusesAnEmptyLinkAndKeepsOnlyTheGivenHeaders() {
        prefs().edit().putString("list", "[" + NEWS + "]").commit();
        AddLink add = Robolectric.buildActivity(AddLink.class).setup().get();
        add.titleInput.setText("No link");
        // A link of only spaces counts as empty: a toast is shown, AddLink stays open and the list
        // keeps its one entry.
        add.linkInput.setText("   ");
        add.findViewById(R.id.add_save).performClick();
        assertEquals(add.getString(R.string.empty_link), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, saved().size());

        // With no title, the name falls back to the url. A url with no file extension gives an
        // empty type.
        add.titleInput.setText("");
        add.linkInput.setText("http://d.example/live");
        // Only the given referer ends up in the headers. The new entry is appended after the
        // existing NEWS.
        add.refererInput.setText("https://ref.example");
        add.findViewById(R.id.add_save).performClick();
        Map<String, Object> entry = saved().get(1);
        assertEquals("News", saved().get(0).get("name"));
        assertEquals("http://d.example/live", entry.get("name"));
        assertEquals("", entry.get("mimeType"));
        assertEquals("Referer=https://ref.example", entry.get("headers"));
    }

    @Test
    public void longPressDeletesTheEntryFromTheListAndTheScreen() {
        Main main = startMain("[" + NEWS + "," + SPORT + "]");
        // A long press asks for confirmation; the positive button deletes, and idle lets the
        // deletion finish.
        row(main, 0).card.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, saved().size());
        assertEquals("Sport", saved().get(0).get("name"));
        assertEquals(1, main.adapter.getItemCount());
    }

    @Test
    public void deletingFromSearchResultsRemovesTheShownEntry() {
        Main main = startMain("[" + NEWS + "," + SPORT + "]");
        // After filtering, position 0 holds SPORT, not NEWS.
        main.searchView.setQuery("sport", false);
        layOut(main);
        row(main, 0).card.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting removes the entry that was shown, SPORT, not NEWS at position 0 of the full
        // list.
        assertEquals(1, saved().size());
        assertEquals("News", saved().get(0).get("name"));
    }

    @Test
    public void tapPlaysTheEntryInEPlayerAsItsOneServer() {
        Main main = startMain("[" + NEWS + "]");
        row(main, 0).card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ePlayer.class.getName(), intent.getComponent().getClassName());
        // The tapped entry goes to ePlayer as a one-element JSON array under "servers_s", equal to
        // NEWS's own fields.
        ArrayList<HashMap<String, Object>> servers = new Gson().fromJson(intent.getStringExtra("servers_s"), ArrayList.class);
        assertEquals(1, servers.size());
        assertEquals(new Gson().fromJson(NEWS, Map.class), servers.get(0));
    }

    /** The drawer slides in computeScroll, which nothing draws here to call. */
    static void settle(Main main) {
        // Sixty steps of 20 ms move the clock 1.2 seconds, calling computeScroll after each so the
        // drawer finishes sliding.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawerLayout.computeScroll();
        }
    }

    @Test
    public void menuIconTogglesTheDrawerAndItsIconsOpenTheStoredLinks() {
        // One stored value for each drawer icon, read when Main starts.
        prefs().edit().putString("facebook", "https://fb.example/k").putString("telegram", "https://t.example/k")
                .putString("web", "https://k.example").putString("tiktok", "https://tt.example/k")
                .putString("privacy", "https://k.example/privacy").putString("gmail", "k@mail.example")
                .putString("share", "https://k.example/app").commit();
        Main main = startMain("[]");
        main.openMenuIcon.performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The icon shows ic_close while the drawer is open and ic_menu once it is closed.
        assertEquals(R.drawable.ic_close, shadowOf(main.openMenuIcon.getDrawable()).getCreatedFromResId());
        main.openMenuIcon.performClick();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(R.drawable.ic_menu, shadowOf(main.openMenuIcon.getDrawable()).getCreatedFromResId());

        // Each pair is a preference key and the url its icon must open. The key is also the
        // assertion message, so a failure names the icon.
        String[][] views = {{"facebook", "https://fb.example/k"}, {"telegram", "https://t.example/k"}, {"web", "https://k.example"},
                {"tiktok", "https://tt.example/k"}, {"privacy", "https://k.example/privacy"}};
        ImageView[] icons = {main.facebookIcon, main.telegramIcon, main.webIcon, main.tiktokIcon, main.privacyIcon};
        for (int i = 0; i < icons.length; i++) {
            icons[i].performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(views[i][0], Intent.ACTION_VIEW, intent.getAction());
            assertEquals(views[i][0], views[i][1], intent.getDataString());
        }
        // Mail opens SENDTO with a mailto: uri built from the stored address.
        main.gmailIcon.performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:k@mail.example", mail.getDataString());
        // Share wraps a SEND intent carrying the stored text in a chooser.
        main.shareIcon.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://k.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void secondBackPressWithinTwoSecondsClosesTheApp() {
        Main main = startMain("[]");
        // The first press only shows the exit hint toast.
        main.onBackPressed();
        assertEquals("اضغط مرة اخرى للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2100 ms, past two seconds, the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes 1000 ms after the previous one, within the window, so Main finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
