/*
 * Holds picker settings that cannot change once made. The constructor is package-private, so code
 * outside this package gets an instance only from MediaOptionsBuilder. It travels as an intent
 * extra and flattens to a single int array in the parcel.
 */
package vn.soltarix.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picker offers and does with a pick, built by {@link MediaOptionsBuilder}.
 */
public class MediaOptions implements Parcelable {

    /** Whether videos are listed beside the photos. */
    public final boolean canPickVideo;
    /** Whether a picked photo gets a copy scaled to width x height. */
    public final boolean scalePhoto;
    /** Whether the scaled copy keeps the photo's shape, fitting inside width x height. */
    public final boolean keepRatio;
    /**
     * Target size of the scaled copy in pixels. With keepRatio false the picker stretches the copy
     * to exactly width x height.
     */
    public final int width;
    public final int height;
    /** The longest video in seconds; 0 for no limit. */
    public final int maxVideoDuration;

    MediaOptions(boolean canPickVideo, boolean scalePhoto, boolean keepRatio, int width, int height,
            int maxVideoDuration) {
        this.canPickVideo = canPickVideo;
        this.scalePhoto = scalePhoto;
        this.keepRatio = keepRatio;
        this.width = width;
        this.height = height;
        this.maxVideoDuration = maxVideoDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six ints in a fixed order, with booleans stored as 1 or 0: canPickVideo, scalePhoto,
        // keepRatio, width, height, maxVideoDuration. Example: videos allowed, no scaling, keep
        // ratio, 800 x 600 and 30 s give [1, 0, 1, 800, 600, 30].
        dest.writeIntArray(new int[] { canPickVideo ? 1 : 0, scalePhoto ? 1 : 0, keepRatio ? 1 : 0,
                width, height, maxVideoDuration });
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            int[] values = in.createIntArray();
            // The indexes must follow the write order above. Any flag value other than 1 reads
            // back as false.
            return new MediaOptions(values[0] == 1, values[1] == 1, values[2] == 1, values[3], values[4],
                    values[5]);
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };
}
