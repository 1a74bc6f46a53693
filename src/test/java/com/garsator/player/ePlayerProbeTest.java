package com.garsator.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garsator.player.Activities.ePlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ePlayerProbeTest {
    @Test
    public void probe() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            System.out.println("REQ " + p + " UA=" + ex.getRequestHeaders().getFirst("User-Agent"));
            String body = p.equals("/master.m3u8") ? "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.42e01e,mp4a.40.2\",RESOLUTION=640x360\nmedia.m3u8\n"
                    : p.equals("/media.m3u8") ? "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2,\ns0.ts\n#EXTINF:2,\ns1.ts\n#EXT-X-ENDLIST\n"
                    : p.endsWith(".ts") ? "" : null;
            if (body == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
            byte[] b = body.getBytes();
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            if (b.length > 0) ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        ePlayer a = Robolectric.buildActivity(ePlayer.class, new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/master.m3u8"))).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (i % 5 == 0) System.out.println(i + " state=" + (a.player == null ? null : a.player.getPlaybackState() + " err=" + a.player.getPlayerError() + " tracks=" + a.player.getCurrentTracks().getGroups().size()) + " pb=" + a.progressBar.getVisibility() + " settings=" + a.settingsButton.isEnabled() + " toasts=" + ShadowToast.shownToastCount() + " label=" + a.decodeTypeText.getText());
        }
        s.stop(0);
    }
}
