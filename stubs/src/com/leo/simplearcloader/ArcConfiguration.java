/* Stand-in for simplearcloader (not served here): what a SimpleArcDialog shows. */
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    private String text = "";

    public ArcConfiguration(Context context) {
    }

    /**
     * The stand-in draws every style as the same spinner.
     */
    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
    }

    public void setText(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
