// Stand-in for SpeedView com.github.anastr.speedviewlib.Speedometer: draws the speed as an arc of the given indicator width.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Draws a grey 270-degree track from 135 degrees, then a cyan arc for speed over max speed clamped
 * to 0..1, before the parent draws.
 */
public abstract class Speedometer extends Gauge {

    private float indicatorWidth;

    public Speedometer(Context context) {
        this(context, null);
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorWidth = dpTOpx(12f);
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) - indicatorWidth;
        RectF oval = new RectF(indicatorWidth / 2f, indicatorWidth / 2f, size + indicatorWidth / 2f, size + indicatorWidth / 2f);
        float fraction = Math.max(0f, Math.min(1f, getSpeed() / getMaxSpeed()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indicatorWidth);
        paint.setColor(0xffdddddd);
        canvas.drawArc(oval, 135f, 270f, false, paint);
        paint.setColor(0xff00bcd4);
        canvas.drawArc(oval, 135f, 270f * fraction, false, paint);
        super.onDraw(canvas);
    }
}
