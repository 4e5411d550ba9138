// Stand-in for SpeedView com.github.anastr.speedviewlib.TubeSpeedometer: a speedometer that draws the speed it is set to.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;

public class TubeSpeedometer extends Speedometer {

    public TubeSpeedometer(Context context) {
        super(context);
    }

    public TubeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
