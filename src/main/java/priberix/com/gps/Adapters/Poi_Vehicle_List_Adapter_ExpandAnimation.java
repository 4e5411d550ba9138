/*
 * Grows a view's height linearly from zero toward targetHeight, then sets WRAP_CONTENT at the end
 * so the view fits its content. Example: targetHeight 200 at time 0.5 gives 100.
 */
package priberix.com.gps.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class Poi_Vehicle_List_Adapter_ExpandAnimation extends Animation {

    int targetHeight;
    View view;

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        view.getLayoutParams().height = (interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime));

        view.requestLayout();
    }

    public boolean willChangeBounds() {
        return true;
    }

}
