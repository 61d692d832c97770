/*
 * Builds plural-aware maximum and minimum video duration texts from resources.
 */
package vn.soltarix.mediapicker.media;

import android.content.Context;

import project.com.krak.R;

/**
 * Texts for the maximum or minimum duration of a video.
 */
public class VideoDurationStrings {

    /**
     * The duration both selects the plural form and fills the format argument, so 1 and 30 can
     * produce differently worded sentences.
     */
    public static String getMaxDurationText(Context context, int maxDuration) {
        return context.getResources().getQuantityString(R.plurals.picker_video_duration_max,
                maxDuration, maxDuration);
    }

    public static String getMinDurationText(Context context, int minDuration) {
        return context.getResources().getQuantityString(R.plurals.picker_video_duration_min,
                minDuration, minDuration);
    }
}
