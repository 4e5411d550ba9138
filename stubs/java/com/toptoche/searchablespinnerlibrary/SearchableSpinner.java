// Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner: a Spinner with a title and a positive button text for its pick dialog.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
        setPrompt(title);
    }

    public void setPositiveButton(String positiveButton) {
        // Only stored, because without the library's search dialog this button text never shows.
        this.positiveButton = positiveButton;
    }
}
