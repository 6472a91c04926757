/*
 * Lazily created, process-wide cache that maps an asset path to the Typeface made from it, so each
 * path is loaded from assets once. On a miss, getFont creates the font from the given context's
 * assets and stores it; later calls with that path return the stored font, whatever context they
 * pass.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Keeps each asset font once, as App.loadFont asks for them on every resume.
 */
public class FontCache {

    private static FontCache instance;
    private final HashMap<String, Typeface> fonts = new HashMap<>();

    public static FontCache get() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public Typeface getFont(Context context, String assetPath) {
        Typeface font = fonts.get(assetPath);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), assetPath);
            fonts.put(assetPath, font);
        }
        return font;
    }
}
