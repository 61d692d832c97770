/*
 * Chooses the first screen after the splash: SignActivity when the mobile service has no current
 * user, MainActivity otherwise.
 */
package project.com.krak.activity;

import android.content.Intent;

import project.com.krak.KrakApp;

class SplashNavigator implements Runnable {

    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        if (KrakApp.getMobileService().getCurrentUser() == null) {

            Intent intent = new Intent(activity, SignActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // The return keeps the MainActivity branch from also running. Each branch finishes the
            // splash, so Back does not lead to it.
            return;
        }

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
