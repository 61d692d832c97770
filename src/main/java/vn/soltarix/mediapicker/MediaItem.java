/*
 * Pairs a media kind with its MediaStore Uri and an optional file Uri of a scaled copy, and moves
 * between activities as a Parcelable. Only the copy can change after construction, through
 * setCopy, which the picker calls for photos.
 */
package vn.soltarix.mediapicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked photo or video. A photo may carry a scaled copy, which is then the file to upload.
 */
public class MediaItem implements Parcelable {

    /**
     * These type codes go into the parcel as plain ints. Any other value makes both isPhoto and
     * isVideo false.
     */
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    private final int type;
    private final Uri original;
    /**
     * Stays null until setCopy runs, and remains null when no copy could be made;
     * getCopyOrOriginalUri then falls back to original.
     */
    private Uri copy;

    public MediaItem(int type, Uri original) {
        this.type = type;
        this.original = original;
    }

    /**
     * The Uri to upload for a photo: its scaled copy when one was made, else the original.
     */
    public Uri getCopyOrOriginalUri() {
        return copy != null ? copy : original;
    }

    /**
     * The original Uri in the {@link android.provider.MediaStore}.
     */
    public Uri getOriginalUri() {
        return original;
    }

    public boolean isVideo() {
        return type == VIDEO;
    }

    public boolean isPhoto() {
        return type == PHOTO;
    }

    public void setCopy(Uri copy) {
        this.copy = copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, original, copy) must match the read order in createFromParcel. A
        // null copy is written as null and read back as null.
        dest.writeInt(type);
        dest.writeParcelable(original, flags);
        dest.writeParcelable(copy, flags);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            MediaItem item = new MediaItem(in.readInt(), in.readParcelable(Uri.class.getClassLoader()));
            item.copy = in.readParcelable(Uri.class.getClassLoader());
            return item;
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
