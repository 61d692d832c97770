/*
 * Collects picker settings in mutable fields and copies them into a new MediaOptions on every
 * build(), so one builder can make several option sets. Settings never touched keep Java defaults:
 * photos only, no scaling, no ratio, 0 x 0, and a video limit of 0, which the picker treats as no
 * limit.
 */
package vn.soltarix.mediapicker;

/**
 * Builds the {@link MediaOptions} the picker reads.
 */
public class MediaOptionsBuilder {

    private boolean canPickVideo;
    private boolean scalePhoto;
    private boolean keepRatio;
    private int width;
    private int height;
    private int maxVideoDuration;

    /** Photos or videos. */
    public MediaOptionsBuilder pickPhotosAndVideos() {
        // pickPhotosAndVideos and pickPhotosOnly write the same flag, so whichever is called last
        // wins.
        canPickVideo = true;
        return this;
    }

    /** Photos only. */
    public MediaOptionsBuilder pickPhotosOnly() {
        canPickVideo = false;
        return this;
    }

    /** Whether a picked photo gets a scaled copy. */
    public MediaOptionsBuilder setScalePhoto(boolean scalePhoto) {
        this.scalePhoto = scalePhoto;
        return this;
    }

    /** Whether the scaled copy keeps the photo's shape. */
    public MediaOptionsBuilder setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
        return this;
    }

    /** Width of the scaled copy. */
    public MediaOptionsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Height of the scaled copy. */
    public MediaOptionsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /** The longest video in seconds. */
    public MediaOptionsBuilder setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    /**
     * Nothing is checked here. Width and height only matter when scalePhoto is true.
     */
    public MediaOptions build() {
        return new MediaOptions(canPickVideo, scalePhoto, keepRatio, width, height, maxVideoDuration);
    }
}
