/*
 * Once the video is prepared, hides the progress bar and starts playback. Only then does it
 * install the play/pause touch toggle.
 */
package project.com.krak.activity;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener
{
    final DisplayActivity activity;

    PlaybackPreparedListener(DisplayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        activity.progressBar.setVisibility(View.GONE);
        activity.videoView.start();

        activity.videoView.setOnTouchListener(new PlayPauseTouchListener(this));
    }
}
