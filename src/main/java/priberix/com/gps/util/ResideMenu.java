/*
 * Wraps an activity's content in a FrameLayout whose first child is a scrolling column of menu
 * items and whose second child is the moved content view. Because the content is added later, it
 * is drawn on top and hides the menu until openMenu scales and shifts it aside. attachToActivity
 * must run before openMenu or closeMenu does anything. While opened is true, dispatchTouchEvent
 * turns a tap on the shrunk content into closeMenu, and touches elsewhere go on to the menu items.
 */
package priberix.com.gps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A side menu behind the activity's content. attachToActivity moves the content view into this
 * layout; openMenu shrinks the content and slides it aside to show the items, and a tap on the
 * shrunk content closes the menu again.
 */
public class ResideMenu extends FrameLayout {

    /**
     * Any direction other than this value shifts the content the other way (negative X) in
     * openMenu.
     */
    public static final int DIRECTION_LEFT = 0;

    private LinearLayout menuLayout;
    private View viewActivity;
    private OnMenuListener menuListener;
    private boolean use3D;
    /**
     * The default 0.5 shows the content at half its size while the menu is open.
     */
    private float scaleValue = 0.5f;
    /**
     * Set as an animation starts, not when it ends, so touch handling switches at once.
     */
    private boolean opened;

    public ResideMenu(Context context) {
        super(context);
        ScrollView scrollView = new ScrollView(context);
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        // 24 dp in pixels: on a density-2.0 screen the padding is 48 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        menuLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(menuLayout);
        // Added before any content view, so the menu sits under the content in drawing order.
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    /**
     * Puts this menu in place of the activity's content view and the content view inside it.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content view. It is removed before being added
        // here, because a view cannot have two parents at once.
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity);
        // Index 0 puts this layout where the content used to be.
        viewDecor.addView(this, 0);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    /**
     * The size of the content, as a fraction of the full size, while the menu is open.
     */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    /**
     * direction is ignored: items stack in the single column in the order they are added.
     */
    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        menuLayout.addView(menuItem);
    }

    /**
     * The menu opens only through openMenu; swiping does not open it in any direction.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void openMenu(int direction) {
        // Does nothing until attachToActivity has run.
        if (viewActivity == null) return;
        opened = true;
        // 60% of this layout's width: at width 1000 the content moves 600 px right for
        // DIRECTION_LEFT and 600 px left otherwise.
        float shift = getWidth() * 0.6f * (direction == DIRECTION_LEFT ? 1 : -1);
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue).translationX(shift)
                .rotationY(use3D ? (direction == DIRECTION_LEFT ? -10 : 10) : 0).setDuration(250).start();
        // The listener is told at once, while the 250 ms animation is still running, not after it
        // ends.
        if (menuListener != null) menuListener.openMenu();
    }

    public void closeMenu() {
        if (viewActivity == null) return;
        opened = false;
        viewActivity.animate().scaleX(1f).scaleY(1f).translationX(0f).rotationY(0f).setDuration(250).start();
        if (menuListener != null) menuListener.closeMenu();
    }

    /**
     * While the menu is open, a touch on the shrunk content closes the menu instead of reaching it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (opened && viewActivity != null) {
            Rect rect = new Rect();
            // The hit rect reflects the content's scale and translation and is in this layout's
            // coordinates, the same as the event's, so the shrunk visible area is what gets
            // tested.
            viewActivity.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                // Down and move are swallowed too, so the content never receives half a gesture.
                // Only the lift closes the menu.
                if (ev.getAction() == MotionEvent.ACTION_UP) closeMenu();
                return true;
            }
        }
        // Touches outside the content, such as on menu items, and all touches while closed, follow
        // normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
