// Stand-in for cn.refactor.lib.colordialog.PromptDialog: a dialog showing a title, a content text and a positive button that calls its listener.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {

    private int dialogType;
    private boolean animationEnable;
    private TextView titleView;
    private TextView contentView;
    private Button positiveButton;
    private OnPositiveListener positiveListener;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        positiveButton = new Button(context);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(PromptDialog.this);
            }
        });
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public PromptDialog setDialogType(int type) {
        // The type is only stored and never read, so every type looks the same here; the library
        // picks the header colour and icon from it.
        dialogType = type;
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        animationEnable = enable;
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence buttonText, OnPositiveListener l) {
        positiveButton.setText(buttonText);
        positiveListener = l;
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
