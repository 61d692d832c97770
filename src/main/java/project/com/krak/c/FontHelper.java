/*
 * Loads a font from the assets and writes it by reflection into a named static Typeface field. It
 * has to run before any view takes its Typeface from that field.
 */
package project.com.krak.c;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static fonts (such as MONOSPACE) with a font from the assets, so
 * every view that the theme sets to that font shows it.
 */
public class FontHelper {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            // An unknown field name throws NoSuchFieldException, which is caught below, so the
            // field then stays unchanged apart from a printed trace.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
