// Stand-in for com.pnikosis.materialishprogress.ProgressWheel: the progress wheel SweetAlert's layout inflates; holds its settings and draws a plain arc.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private int circleRadius = 80;
    private int barWidth = 5;
    private int rimWidth = 5;
    private int barColor = 0xAA000000;
    private int rimColor = 0x00FFFFFF;
    private float spinSpeed = 230f;
    private float progress = 0f;
    private boolean isSpinning = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        // XML attributes are ignored here, while the library's view reads its bar, rim and spin
        // settings from them.
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(barWidth, rimWidth) / 2f;
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rimWidth);
        paint.setColor(rimColor);
        canvas.drawArc(oval, 360, 360, false, paint);
        paint.setStrokeWidth(barWidth);
        paint.setColor(barColor);
        // Nothing animates, so a spinning wheel shows a still 90-degree arc where the library
        // sweeps it at spinSpeed.
        canvas.drawArc(oval, 270, isSpinning ? 90f : progress * 360f, false, paint);
    }

    public boolean isSpinning() {
        return isSpinning;
    }

    public void resetCount() {
        progress = 0f;
        invalidate();
    }

    public void stopSpinning() {
        isSpinning = false;
        progress = 0f;
        invalidate();
    }

    public void spin() {
        isSpinning = true;
        invalidate();
    }

    public void setProgress(float progress) {
        if (isSpinning)
            isSpinning = false;
        this.progress = Math.min(progress, 1f);
        invalidate();
    }

    public void setInstantProgress(float progress) {
        // Same as setProgress here, while in the library setProgress animates toward the value and
        // this jumps to it.
        setProgress(progress);
    }

    public float getProgress() {
        return isSpinning ? -1 : progress;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public float getSpinSpeed() {
        return spinSpeed / 360f;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed * 360f;
    }
}
