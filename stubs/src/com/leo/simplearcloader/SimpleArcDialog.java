/* Stand-in for simplearcloader (not served here): a dialog with a spinning progress and the configured text. */
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a non-cancelable dialog with no title, showing a spinner beside text that
 * setConfiguration copies from an ArcConfiguration.
 */
public class SimpleArcDialog extends Dialog {
    private final TextView text;

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER);
        body.setPadding(32, 32, 32, 32);
        body.addView(new SimpleArcLoader(context));
        text = new TextView(context);
        text.setPadding(32, 0, 0, 0);
        body.addView(text);
        setContentView(body);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        text.setText(configuration.getText());
    }
}
