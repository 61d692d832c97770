/*
 * Toggles the video in DisplayActivity between pause and play on a touch, reaching the video view
 * through the prepared-listener that installed it.
 */
package project.com.krak.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayPauseTouchListener implements View.OnTouchListener
{
    final PlaybackPreparedListener playbackListener;

    PlayPauseTouchListener(PlaybackPreparedListener playbackListener)
    {
        this.playbackListener = playbackListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (playbackListener.activity.videoView.isPlaying())
            playbackListener.activity.videoView.pause();
        else
            playbackListener.activity.videoView.start();

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
