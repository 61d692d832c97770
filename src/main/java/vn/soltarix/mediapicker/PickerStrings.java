package vn.soltarix.mediapicker;

import project.com.krak.R;

/**
 * The picker's drawable resource ids.
 */
public class PickerStrings {

    public static final int picker_imageloading = R.drawable.picker_imageloading;
}
