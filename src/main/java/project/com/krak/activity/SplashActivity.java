/*
 * Launcher screen that shows the splash layout and leaves the choice of the next screen to
 * SplashNavigator.
 */
package project.com.krak.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import project.com.krak.R;

/**
 * The launcher: shows the splash layout, then lets SplashNavigator pick the first real screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posting to the main thread's handler runs the navigator after onCreate returns.
        new Handler().post(new SplashNavigator(this));
    }
}
