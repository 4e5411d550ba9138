// Stand-in for SpeedView com.github.anastr.speedviewlib.Gauge: a view that holds the speed it is set to and draws it with its unit.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class Gauge extends View {

    public enum Position {
        CENTER
    }

    private float speed = 0f;
    private float maxSpeed = 100f;
    private String unit = "Km/h";
    private float unitTextSize;
    private boolean withTremble = true;
    private boolean unitUnderSpeedText = false;
    private Position speedTextPosition = Position.CENTER;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Gauge(Context context) {
        this(context, null);
    }

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        unitTextSize = dpTOpx(10f);
    }

    public float dpTOpx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    public void setSpeedAt(float speed) {
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnitTextSize(float unitTextSize) {
        this.unitTextSize = unitTextSize;
        invalidate();
    }

    public void setWithTremble(boolean withTremble) {
        // Stored only: the speed never trembles here, whereas the library moves it slightly around
        // the set speed when this is on.
        this.withTremble = withTremble;
    }

    public void setUnitUnderSpeedText(boolean unitUnderSpeedText) {
        this.unitUnderSpeedText = unitUnderSpeedText;
        invalidate();
    }

    public void setSpeedTextPosition(Position speedTextPosition) {
        // Stored only: the text is always drawn centred near the bottom.
        this.speedTextPosition = speedTextPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String speedText = String.format(java.util.Locale.getDefault(), "%.1f", speed);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        paint.setTextSize(unitTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        float y = getHeight() - unitTextSize;
        if (unitUnderSpeedText) {
            canvas.drawText(speedText, x, y - unitTextSize, paint);
            canvas.drawText(unit, x, y, paint);
        } else {
            canvas.drawText(speedText + " " + unit, x, y, paint);
        }
    }
}
