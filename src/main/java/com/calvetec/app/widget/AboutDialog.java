/*
 * DialogPreference subclass that adds nothing beyond the two constructors used when it is inflated
 * from preference XML.
 */
package com.calvetec.app.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class AboutDialog extends DialogPreference {
    public AboutDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AboutDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
