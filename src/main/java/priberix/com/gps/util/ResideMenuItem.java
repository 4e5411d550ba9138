/*
 * Builds one menu row in code: a horizontal, vertically centred layout holding a 30 dp icon and
 * then a white 18 sp title, both padded by 12 dp. Child order matters, because the title is child
 * 1 and the tests find items by reading that child.
 */
package priberix.com.gps.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One clickable row of the ResideMenu: an icon and a title.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Clickable, so the row itself receives clicks and shows press state.
        setClickable(true);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView);
    }
}
