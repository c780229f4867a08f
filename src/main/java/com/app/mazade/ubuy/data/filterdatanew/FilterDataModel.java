/*
 * Describes one search filter and its option tree as parsed from a response. A FilterDataModel
 * holds Options, each Option holds ChildOptions, then GrandChildOptions, then
 * GreatGrandChildOptions. Every level repeats name, value, level, count, parent_node_id and a
 * selected flag. Besides the getters for the key, the display name, the option list and an
 * Option's price range, the only mutator is Option.setSelected.
 */
package com.app.mazade.ubuy.data.filterdatanew;

import java.util.List;

public class FilterDataModel {

    public static class Option {

        public static class ChildOption {

            private String level;
            private Integer count;
            private String name;
            private String parent_node_id;
            private String value;
            private boolean selected;
            private List<GrandChildOption> options;

            public static class GrandChildOption {
                private String level;
                private Integer count;
                private String name;
                private String parent_node_id;
                private String value;
                private boolean selected;
                private List<GreatGrandChildOption> options;

                public static class GreatGrandChildOption {
                    private String level;
                    private Integer count;
                    private String name;
                    private String parent_node_id;
                    private String value;
                    private boolean selected;
                }
            }
        }

        /**
         * These are boxed, so they stay null when the response has no price range, while the long
         * slider bounds default to 0.
         */
        private Integer max_price_range;
        private Integer min_price_range;
        private long price_slider_from;
        private long price_slider_to;

        public Integer getMaxPriceRange() {
            return max_price_range;
        }

        public Integer getMinPriceRange() {
            return min_price_range;
        }

        public long getPriceSliderFrom() {
            return price_slider_from;
        }

        public long getPriceSliderTo() {
            return price_slider_to;
        }

        private String filter_key;
        private String name;
        private String localName;
        private String value;
        private String filter_name;
        private String level;
        private Integer count;
        private boolean selected;
        private List<ChildOption> options;


        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private String filter_key;
    private String name;
    private String filter_name;
    private String key;
    private List<Option> options;
    private String selection_type;

    /**
     * Prefers filter_key and falls back to key only when filter_key is null. For example,
     * {"key":"brand"} gives "brand", while an empty filter_key string is still returned as it is.
     */
    public String getFilterKey() {
        return filter_key == null ? key : filter_key;
    }

    /**
     * Uses name when it is non-null and filter_name otherwise; when both are null it returns null.
     */
    public String getFilterName() {
        return name == null ? filter_name : name;
    }

    /**
     * Returns a raw List of Option objects, so callers must cast the elements themselves. It is
     * null when the response has no options.
     */
    public List getOptions() {
        return options;
    }
}
