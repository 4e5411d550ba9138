// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.highlight.Highlight: parameter type of Chart.highlightValues.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
