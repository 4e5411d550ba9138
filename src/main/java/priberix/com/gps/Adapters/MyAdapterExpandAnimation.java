package priberix.com.gps.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Grows the view from zero to its initial height, then lets it wrap its content
class MyAdapterExpandAnimation extends Animation {
    /**
     * view and initialHeight must be set before the animation starts.
     */
    View view;
    int initialHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the end the height switches to WRAP_CONTENT, so the view follows its content instead
        // of staying fixed at initialHeight.
        if (interpolatedTime == 1f) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // initialHeight 200 at time 0.25 gives 50.
            view.getLayoutParams().height = (int) (initialHeight * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
