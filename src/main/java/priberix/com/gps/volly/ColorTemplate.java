/*
 * Holds fixed chart colours as packed int values from Color.rgb, all fully opaque.
 */
package priberix.com.gps.volly;

import android.graphics.Color;

/**
 * Colours of the dashboard charts.
 */
public class ColorTemplate {

    /**
     * One colour per status, in chart order: running, stopped, offline, non GPS.
     */
    public static final int[] STATUS_COLORS = {
            Color.rgb(76, 175, 80), Color.rgb(244, 67, 54), Color.rgb(158, 158, 158), Color.rgb(33, 150, 243)
    };

    /**
     * A single extra colour, used after those of STATUS_COLORS.
     */
    public static int getHoloBlue() {
        // Built on every call, and always the same value.
        return Color.rgb(51, 181, 229);
    }
}
