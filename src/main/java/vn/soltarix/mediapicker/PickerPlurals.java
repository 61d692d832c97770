package vn.soltarix.mediapicker;

import project.com.krak.R;

/**
 * The picker's plurals resource ids.
 */
public class PickerPlurals {

    public static final int picker_video_duration_max = R.plurals.picker_video_duration_max;
    public static final int picker_video_duration_min = R.plurals.picker_video_duration_min;
}
