/* Stand-in for simplearcloader (not served here): a plain indeterminate spinner. */
package com.leo.simplearcloader;

import android.content.Context;
import android.widget.ProgressBar;

public class SimpleArcLoader extends ProgressBar {
    /**
     * The stand-in draws every style as the same spinner.
     */
    public enum STYLE {
        SIMPLE_ARC, COMPLETE_ARC
    }

    public SimpleArcLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
