// Stand-in for SpeedView com.github.anastr.speedviewlib.ImageSpeedometer: a speedometer that draws the speed it is set to.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws no image; only the inherited arc.
 */
public class ImageSpeedometer extends Speedometer {

    public ImageSpeedometer(Context context) {
        super(context);
    }

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
