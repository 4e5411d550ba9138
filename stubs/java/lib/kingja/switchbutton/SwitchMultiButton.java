// Stand-in for lib.kingja.switchbutton.SwitchMultiButton: a row of text tabs with one selected; clicking a tab selects it and calls the listener.
package lib.kingja.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwitchMultiButton extends LinearLayout {

    private String[] mTabTexts = {};
    private int mSelectedTab = 0;
    private OnSwitchListener mOnSwitchListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes such as tab texts and colors are ignored here, unlike the library's view,
        // which reads them.
        setOrientation(HORIZONTAL);
    }

    public SwitchMultiButton setText(String... texts) {
        mTabTexts = texts;
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(texts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(position);
                    if (mOnSwitchListener != null)
                        mOnSwitchListener.onSwitch(position, mTabTexts[position]);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setSelectedTab(mSelectedTab);
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        mOnSwitchListener = onSwitchListener;
        return this;
    }

    public SwitchMultiButton setSelectedTab(int selectedTab) {
        mSelectedTab = selectedTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == selectedTab);
            tab.setBackgroundColor(i == selectedTab ? 0xffeb7b00 : 0x00000000);
            tab.setTextColor(i == selectedTab ? 0xffffffff : 0xffeb7b00);
        }
        return this;
    }

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }
}
