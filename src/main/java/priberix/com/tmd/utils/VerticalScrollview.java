/*
 * Declares only the (Context, AttributeSet) constructor, so this can be inflated from XML but not
 * built in code with one argument.
 */
package priberix.com.tmd.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll container of the monitoring report layout.
 */
public class VerticalScrollview extends ScrollView {

    public VerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
