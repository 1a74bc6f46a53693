/*
 * Ends the splash once its logo animation finishes: it starts Main, finishes the splash, then sets
 * a fade transition.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.garsator.player.Activities.Main;
import com.garsator.player.Activities.Splash;

/**
 * Opens Main once the splash logo has shrunk away, and closes the splash.
 */
public final class SplashAnimatorListener extends AnimatorListenerAdapter {
    public final Splash splash;

    public SplashAnimatorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        splash.startActivity(new Intent(splash, Main.class));
        splash.finish();
        // Called right after startActivity and finish, so the fade replaces the default animation
        // for this switch.
        NetworkUtils.applyTransition(splash, "fadein-to-fadeout");
    }
}
