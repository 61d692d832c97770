/*
 * One method, so any loader can draw a Uri's image into a given view.
 */
package vn.soltarix.mediapicker.image;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows an image from its Uri in an ImageView.
 */
public interface ImageDisplayer {

    void displayImage(Uri imageUri, ImageView imageView);
}
