// Stand-in for com.gmail.samehadar.iosdialog.IOSDialog: a progress dialog showing a spinner and a title.
package com.gmail.samehadar.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a spinner above a title on a translucent black vertical layout; the Builder sets the title
 * text and applies a title or spinner colour only when its resource id is nonzero.
 */
public class IOSDialog extends Dialog {

    private TextView titleView;
    private ProgressBar spinner;

    public IOSDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xcc000000);
        spinner = new ProgressBar(context);
        titleView = new TextView(context);
        layout.addView(spinner);
        layout.addView(titleView);
        setContentView(layout);
    }

    public static class Builder {

        private Context context;
        private String title;
        private int titleColorRes;
        private int spinnerColorRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleColorRes(int titleColorRes) {
            this.titleColorRes = titleColorRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSpinnerColorRes(int spinnerColorRes) {
            this.spinnerColorRes = spinnerColorRes;
            return this;
        }

        public IOSDialog build() {
            IOSDialog dialog = new IOSDialog(context);
            dialog.titleView.setText(title);
            if (titleColorRes != 0)
                dialog.titleView.setTextColor(context.getResources().getColor(titleColorRes));
            if (spinnerColorRes != 0)
                dialog.spinner.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(spinnerColorRes), PorterDuff.Mode.SRC_IN);
            return dialog;
        }
    }
}
