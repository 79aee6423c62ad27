/* Stand-in for simplearcloader (not served here): what a SimpleArcDialog shows. */
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    private SimpleArcLoader.STYLE loaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    private String text = "";

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
        this.loaderStyle = loaderStyle;
    }

    public void setText(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
