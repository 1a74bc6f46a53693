package unnamed;

import android.os.Handler;

/**
 * Creates the renderers for a player; their events go through the given handler.
 */
public interface RendererFactory {
    Renderer[] createRenderers(Handler handler, EventHandler eventHandler, AudioSink audioSink, VideoSink videoSink, TextOutput textOutput);
}
