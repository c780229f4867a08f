/*
 * Settings are set through Builder, whose with-methods each set one value and return the builder
 * for chaining. build copies the values into the final package-private fields, which Label and
 * AutoLabelUI read directly.
 */
package com.app.mazade.ubuy.custom.view.label;

/**
 * How an AutoLabelUI draws its labels: background drawable, text colour and size (resources),
 * padding (dp), whether each label shows a remove cross and which icon, whether labels take
 * clicks, and how many labels it holds at most.
 */
public class AutoLabelUISettings {

    final int backgroundResource;
    /**
     * AutoLabelUI refuses a new label once its child count reaches this.
     */
    final int maxLabels;
    final boolean showCross;
    final int iconCross;
    final boolean labelsClickables;
    final int textColor;
    final int textSize;
    final int labelPadding;

    private AutoLabelUISettings(Builder builder) {
        backgroundResource = builder.backgroundResource;
        maxLabels = builder.maxLabels;
        showCross = builder.showCross;
        iconCross = builder.iconCross;
        labelsClickables = builder.labelsClickables;
        textColor = builder.textColor;
        textSize = builder.textSize;
        labelPadding = builder.labelPadding;
    }

    public static class Builder {
        private int backgroundResource;
        /**
         * The default leaves the number of labels unbounded; a value of 0 would make every
         * addLabel return false.
         */
        private int maxLabels = Integer.MAX_VALUE;
        private boolean showCross;
        /**
         * 0 means no icon: Label then skips setImageResource, and backgroundResource and textSize
         * are handled the same way.
         */
        private int iconCross;
        private boolean labelsClickables;
        /**
         * This holds a colour resource id, which Label resolves with ContextCompat.getColor, so it
         * must not be a raw colour value.
         */
        private int textColor = android.R.color.black;
        private int textSize;
        /**
         * This is in dp; Label scales it by display density and uses it on all four sides and as
         * the gap before the cross.
         */
        private int labelPadding;

        public Builder withBackgroundResource(int resId) {
            backgroundResource = resId;
            return this;
        }

        public Builder withMaxLabels(int maxLabels) {
            this.maxLabels = maxLabels;
            return this;
        }

        public Builder withShowCross(boolean showCross) {
            this.showCross = showCross;
            return this;
        }

        public Builder withIconCross(int resId) {
            iconCross = resId;
            return this;
        }

        public Builder withLabelsClickables(boolean clickable) {
            labelsClickables = clickable;
            return this;
        }

        public Builder withTextColor(int colorRes) {
            textColor = colorRes;
            return this;
        }

        public Builder withTextSize(int dimenRes) {
            textSize = dimenRes;
            return this;
        }

        public Builder withLabelPadding(int paddingDp) {
            labelPadding = paddingDp;
            return this;
        }

        public AutoLabelUISettings build() {
            return new AutoLabelUISettings(this);
        }
    }
}
