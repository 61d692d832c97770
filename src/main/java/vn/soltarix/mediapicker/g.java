package vn.soltarix.mediapicker;

/**
 * Builds the {@link MediaOptions} the picker reads.
 */
public class g {

    private boolean canPickVideo;
    private boolean scalePhoto;
    private boolean keepRatio;
    private int width;
    private int height;
    private int maxVideoDuration;

    /** Photos or videos. */
    public g a() {
        canPickVideo = true;
        return this;
    }

    /** Photos only. */
    public g b() {
        canPickVideo = false;
        return this;
    }

    /** Whether a picked photo gets a scaled copy. */
    public g a(boolean scalePhoto) {
        this.scalePhoto = scalePhoto;
        return this;
    }

    /** Whether the scaled copy keeps the photo's shape. */
    public g b(boolean keepRatio) {
        this.keepRatio = keepRatio;
        return this;
    }

    /** Width of the scaled copy. */
    public g a(int width) {
        this.width = width;
        return this;
    }

    /** Height of the scaled copy. */
    public g b(int height) {
        this.height = height;
        return this;
    }

    /** The longest video in seconds. */
    public g c(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    public MediaOptions c() {
        return new MediaOptions(canPickVideo, scalePhoto, keepRatio, width, height, maxVideoDuration);
    }
}
