package vn.soltarix.mediapicker;

import project.com.krak.R;

/**
 * The picker's attr resource ids.
 */
public class PickerAttrs {

    public static final int actionBarSize = R.attr.actionBarSize;
}
