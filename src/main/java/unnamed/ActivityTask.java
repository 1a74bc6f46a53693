package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.garsator.player.Activities.Main;

/**
 * Work an activity hands off: kind 10 ends Main's exit window; kinds 11 (Splash) and 14 (Main,
 * ePlayer) start the ad SDK and run on a thread of their own.
 */
public final class ActivityTask implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10:
                ((Main) this.target).exitPending = false;
                return;
            default:
                UnityAdsManager.initialize((AppCompatActivity) this.target);
                return;
        }
    }
}
