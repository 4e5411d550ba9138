// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.BarChart: draws one plain bar per entry with its value above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    /**
     * These flags are only stored: onDraw draws no shadow, grid or axis lines, and the view has no
     * zoom or scroll gestures, unlike the library.
     */
    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = true;
    private boolean mPinchZoom = false;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoom = true;
    private float mVisibleXRange;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        // Only the maximum is kept, and it is never read; every slot is drawn across the width.
        mVisibleXRange = maxXRange;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null)
            return;
        BarDataSet set = mData.getDataSet();
        List<BarEntry> entries = set.getYVals();
        int count = Math.max(entries.size(), mData.getXVals() == null ? 0 : mData.getXVals().size());
        if (count == 0)
            return;
        float max = 0f;
        for (BarEntry e : entries)
            max = Math.max(max, e.getVal());
        // The axis minimum is ignored; bars always rise from the bottom edge.
        max = max * (1f + mAxisLeft.getSpaceTop() / 100f);
        if (max <= 0f)
            max = 1f;
        float textSize = set.getValueTextSize() * getResources().getDisplayMetrics().density;
        float bottom = getHeight() - textSize;
        float slot = getWidth() / (float) count;
        float barWidth = slot * (1f - set.getBarSpace());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float left = e.getXIndex() * slot + (slot - barWidth) / 2f;
            float top = bottom - (e.getVal() / max) * bottom;
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(left, top, left + barWidth, bottom, mPaint);
            mPaint.setColor(set.getValueTextColor());
            canvas.drawText(formatValue(e.getVal(), e, set.getValueFormatter()), left + barWidth / 2f, top - 2f, mPaint);
            if (mData.getXVals() != null && e.getXIndex() < mData.getXVals().size())
                canvas.drawText(mData.getXVals().get(e.getXIndex()), left + barWidth / 2f, getHeight() - 2f, mPaint);
        }
    }
}
