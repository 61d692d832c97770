/*
 * Plain view holder, filled once for each inflated row and then read back from the row's tag.
 */
package project.com.krak.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a list row with two images and a label, kept as the row's tag so a recycled row skips
 * the findViewById lookups.
 */
class ImageTextHolder {
    ImageView firstImage;
    ImageView secondImage;
    TextView label;
}
