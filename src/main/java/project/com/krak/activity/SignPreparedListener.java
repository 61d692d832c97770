/*
 * Starts a MediaPlayer for SignActivity as soon as it is prepared, with both channels silenced.
 */
package project.com.krak.activity;

import android.media.MediaPlayer;

class SignPreparedListener implements MediaPlayer.OnPreparedListener {

    final SignActivity activity;

    SignPreparedListener(SignActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Play muted
        mp.start();
        // Volume is 0f on the left and right channels, so playback continues with no sound.
        mp.setVolume(0f, 0f);
    }
}
