package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass;

import android.content.Context;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Formats a heading as degrees with its side of the world, e.g. "292° BL".
 */
public class SOTWFormatter {
    private final String[] names;

    public SOTWFormatter(Context context) {
        // Order matters: index k stands for k × 45° clockwise from north.
        names = new String[]{
                context.getString(R.string.sotw_north),
                context.getString(R.string.sotw_northeast),
                context.getString(R.string.sotw_east),
                context.getString(R.string.sotw_southeast),
                context.getString(R.string.sotw_south),
                context.getString(R.string.sotw_southwest),
                context.getString(R.string.sotw_west),
                context.getString(R.string.sotw_northwest)
        };
    }

    /**
     * Example: 350 gives 350 / 45 = 7.78, rounded to 8, and 8 % 8 = 0: north.
     */
    public String format(float azimuth) {
        // Rounding before % 360 makes 359.6 show as 0 rather than 360.
        int degrees = Math.round(azimuth) % 360;
        // each side covers 45°, centred on its direction: 338..22 is north
        return degrees + "° " + names[Math.round(degrees / 45f) % 8];
    }
}
