/* Stand-in for MaterialStyledDialogs (not served here): its Builder hands on to the real MaterialDialog.Builder. */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialStyledDialog {

    /**
     * The dialog shows its title, then the header drawable above the description, then its
     * buttons.
     */
    public static class Builder {
        private final Context context;
        private final MaterialDialog.Builder dialog;
        private final ImageView header;
        private final TextView description;
        private boolean scrollable;

        public Builder(Context context) {
            this.context = context;
            dialog = new MaterialDialog.Builder(context);
            header = new ImageView(context);
            header.setAdjustViewBounds(true);
            description = new TextView(context);
        }

        public Builder setTitle(int titleRes) {
            // The title goes to the MaterialDialog's own title view, which Support.title reads;
            // the library instead puts the title inside its styled custom view under the header.
            dialog.title(titleRes);
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            description.setText(descriptionRes);
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            header.setImageResource(drawableRes);
            return this;
        }

        public Builder setScrollable(boolean scrollable, int maxLines) {
            this.scrollable = scrollable;
            description.setMaxLines(maxLines);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        /**
         * The stand-in has no animation.
         */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setPositiveText(int textRes) {
            dialog.positiveText(textRes);
            return this;
        }

        public Builder setNegativeText(int textRes) {
            dialog.negativeText(textRes);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            dialog.onNegative(callback);
            return this;
        }

        public MaterialDialog show() {
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.addView(header);
            body.addView(description);
            return dialog.customView(body, scrollable).show();
        }
    }
}
