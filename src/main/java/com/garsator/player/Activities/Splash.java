/*
 * Splash screen that shrinks its logo from full size to zero on both axes, linearly over one
 * second. The animation runs alongside an ActivityTask on a new thread. Only the horizontal
 * animation carries a SplashAnimatorListener.
 */
package com.garsator.player.Activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garsator.player.R;

import unnamed.ActivityTask;
import unnamed.SplashAnimatorListener;

public class Splash extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public ImageView logoIcon;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        this.logoIcon = findViewById(R.id.splash_icon);

        // Two animators with the same duration and interpolator keep X and Y in step. At half a
        // second both scales are 0.5.
        ObjectAnimator anim = new ObjectAnimator();
        ObjectAnimator anim2 = new ObjectAnimator();
        anim.setTarget(logoIcon);
        anim.setDuration(1000);
        anim.setPropertyName("scaleX");
        anim.setFloatValues(1.0f, 0.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim2.setTarget(logoIcon);
        anim2.setDuration(1000);
        anim2.setPropertyName("scaleY");
        anim2.setFloatValues(1.0f, 0.0f);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.start();
        anim.start();

        // The listener is added after start, while the one-second animation is still running, so
        // its callbacks still reach it.
        anim.addListener(new SplashAnimatorListener(this));

        new Thread(new ActivityTask(this, 11)).start();
    }
}
