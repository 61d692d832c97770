package vn.soltarix.mediapicker.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.b.a.a.a.b.c;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.h;
import com.b.a.b.j;

import vn.soltarix.mediapicker.PickerStrings;

/**
 * Each new instance builds its configuration and hands it to g_2.a() again.
 */
public class ImageLoader implements vn.soltarix.mediapicker.image.ImageDisplayer {

    public ImageLoader(Context context) {
        h config = new j(context)
                .b(3)
                .a()
                .a(new c())
                .c(30)
                .a(com.b.a.b.a.h.FIFO)
                .b()
                .a(3)
                .c();

        g_2.a().a(config);
    }

    @Override
    public void displayImage(Uri imageUri, ImageView imageView) {
        // Setup options
        d_2 options = new f_2()
                .b(true)
                .c(true)
                .a(PickerStrings.picker_imageloading)
                .c(false)
                .d(true)
                .a(true)
                .a();

        // A null imageUri throws NullPointerException at toString below, before any loading
        // starts.
        com.b.a.b.e.b imageAware = new com.b.a.b.e.b(imageView, false);

        g_2.a().a(imageUri.toString(), imageAware, options);
    }
}
