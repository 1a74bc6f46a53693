package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garsator.player.Activities.ePlayer;
import com.garsator.player.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Click listener that picks its behaviour from kind: 2 is ePlayer's control buttons (by view id),
 * 3 is a tap on the floating player, with the application context as target.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                onPlayerButton((ePlayer) this.target, view);
                return;
            case 3:
                // Reopens ePlayer, which takes the floating player back from SenderState.
                Context context = (Context) this.target;
                context.startActivity(new Intent(context, ePlayer.class).putExtra("fromSender", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            default:
                return;
        }
    }

    public static void onPlayerButton(ePlayer a, View view) {
        switch (view.getId()) {
            case R.id.player_back:
                a.onBackPressed();
                return;
            case R.id.exo_settings:
                if (a.player != null) a.dialogHelper.showTrackSelection(a.player);
                return;
            case R.id.exo_ratio:
                // Cycles fit, fixed width, fixed height, fill and zoom.
                a.playerView.setResizeMode((a.playerView.getResizeMode() + 1) % 5);
                return;
            case R.id.exo_fullscreen:
                a.toggled = !a.toggled;
                a.setRequestedOrientation(a.toggled ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return;
            case R.id.exo_cast:
                try {
                    a.startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.exo_pip:
                // Without the overlay permission its settings page opens and the player stays here.
                if (a.player == null || !a.checkOverlayPermission()) return;
                showFloatingPlayer(a);
                return;
            default:
                return;
        }
    }

    /**
     * Hands the running player to an overlay window and leaves; player is set to null first so
     * onPause and onStop do not release the handed-over player, and this activity's listener is
     * taken off it so only the adopting ePlayer handles its errors.
     */
    public static void showFloatingPlayer(ePlayer a) {
        SenderState state = SenderState.getInstance();
        state.player = a.player;
        state.trackSelector = a.trackSelector;
        state.trackParams = a.player.getTrackSelectionParameters();
        state.servers = a.servers;
        state.index = a.currentServerIndex;
        state.headers = ePlayer.headers;

        Context context = a.getApplicationContext();
        PlayerView floatingView = new PlayerView(context);
        floatingView.setUseController(false);
        FrameLayout overlay = new FrameLayout(context);
        overlay.addView(floatingView);
        overlay.setOnClickListener(new ButtonClickListener(context, 3));
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (135 * density),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, params);
        state.windowManager = windowManager;
        state.overlayView = overlay;

        PlayerView.switchTargetView(a.player, a.playerView, floatingView);
        a.player.removeListener(a.playerListener);
        a.player = null;
        a.finish();
    }
}
