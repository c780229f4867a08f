/*
 * Models one filter group for a product list and serves it to an expandable list as a parent whose
 * children are its options. A group shows either its own options list or, when isInner is set, the
 * values of a nested ShopRunnerFillterData; getChildList picks between them and never returns
 * null. AmazonFillterOption is one child row carrying labels, values, price slider bounds and
 * selection and expansion flags, and CustomFilter is a name and value pair whose name compares
 * without regard to case. clone makes a shallow copy that shares options, selection and nested
 * filter data with the source.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.dranora.nano.exception.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductAmazonFilleterData implements Parent<ChildItem> {
    private String name;
    private String localName;
    private String nameServer;
    private ArrayList<AmazonFillterOption> options;
    private boolean isOptions;
    /**
     * Picks the child source in getChildList: true reads values from filtterOptions, false reads
     * options.
     */
    public boolean isInner = false;
    private String filter_key;
    /**
     * The option currently chosen in this group, or null; clone copies the reference, not the
     * option.
     */
    public AmazonFillterOption selected;
    private ShopRunnerFillterData filtterOptions;
    private String selection_type;
    public String optionsString;
    /**
     * Collapse state set through setCollapsClicked; clone leaves it false in the copy.
     */
    private boolean isCollapsClicked = false;
    public boolean isShopRunner = false;
    /**
     * Header check state, read by both isChecked and isHeaderChecked.
     */
    public boolean headerSelectore = false;
    /**
     * Has no setter here, so it keeps its deserialized value or 0; clone copies it.
     */
    private int typeSelection = 0;

    /**
     * The expandable list starts every group collapsed, whatever the expanded field holds.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * No-argument constructor used by clone; fields stay at their defaults until set.
     */
    public ProductAmazonFilleterData() {

    }

    /**
     * Shallow copy: the options list, selected option and nested filter data are shared, so
     * changing an option's state through the copy also changes it in the source. selection_type,
     * isCollapsClicked and expanded are not copied and take their defaults.
     */
    @Override
    public ProductAmazonFilleterData clone() {
        ProductAmazonFilleterData options = new ProductAmazonFilleterData();
        options.isInner = this.isInner;
        options.name = this.name;
        options.localName = this.localName;
        options.isShopRunner = this.isShopRunner;
        options.selected = this.selected;
        options.filtterOptions = this.filtterOptions;
        options.nameServer = this.nameServer;
        options.filter_key = this.filter_key;
        options.options = this.options;
        options.isOptions = this.isOptions;
        options.optionsString = this.optionsString;
        options.headerSelectore = this.headerSelectore;
        options.typeSelection = this.typeSelection;
        return options;
    }

    public ShopRunnerFillterData getFiltterOptions() {
        return filtterOptions;
    }

    public boolean isOptions() {
        return isOptions;
    }

    public String getFilterKey() {
        return filter_key;
    }

    /**
     * Prefers the localized name and falls back to name, which may also be null.
     */
    public String getDisplayName() {
        if (localName != null)
            return localName;
        return name;
    }

    /**
     * Falls back to filter_key when no server name is set: with nameServer null and filter_key
     * "k", it returns "k".
     */
    public String getServerName() {
        if (nameServer == null)
            return filter_key;
        return nameServer;
    }

    public ArrayList<AmazonFillterOption> getOptions() {
        return options;
    }

    /**
     * When isInner is set, it reads values from the nested filter data; if that object is null the
     * NullPointerException is caught and logged, and the method returns an empty list. A missing
     * options list also yields a new empty list, so callers never get null, but edits to such a
     * fresh list are not kept.
     */
    @Override
    public List getChildList() {
        ArrayList list = null;
        try {
            if (isInner)
                list = getFiltterOptions().values;
            else
                list = getOptions() == null ? new ArrayList() : getOptions();
        } catch (Exception ex) {
            ExceptionUtils.logException(ex);
        }
        return list == null ? new ArrayList() : list;
    }

    public int getTypeSelection() {
        return typeSelection;
    }

    public boolean isCollapsClicked() {
        return isCollapsClicked;
    }

    public void setCollapsClicked(boolean isCollapsClicked) {
        this.isCollapsClicked = isCollapsClicked;
    }


    public void setFiltterOptions(ShopRunnerFillterData filtterOptions) {
        this.filtterOptions = filtterOptions;
    }

    public void setIsOptions(boolean isOptions) {
        this.isOptions = isOptions;
    }

    public void setFilterKey(String filter_key) {
        this.filter_key = filter_key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameServer(String nameServer) {
        this.nameServer = nameServer;
    }

    /**
     * Raw ArrayList parameter: elements are not checked, and callers of getOptions expect
     * AmazonFillterOption items.
     */
    public void setOptions(ArrayList options) {
        this.options = options;
    }


    /**
     * A child row of a filter group; options lets an option hold sub-options, and level and parent
     * place it in that hierarchy.
     */
    public static class AmazonFillterOption extends ChildItem {
        private String name;
        private String localName;
        private String value;
        private String cat_id;
        private String filter_key;
        private String filter_id;
        private String key;
        /**
         * Starts empty so hasChildren is false until sub-options are set; hasChildren also treats
         * null as no children.
         */
        private List<AmazonFillterOption> options = new ArrayList<>();
        private Integer min_price_range;
        private Integer max_price_range;
        private boolean selected = false;
        private int level = 0;
        private boolean isExpanded = false;
        private String image;
        // The name of the option this one nests under in a hierarchical filter, or null.
        private String parent;
        /**
         * Starts true, unlike the other expansion flags, which start false.
         */
        private boolean isExpandedClicked = true;
        private boolean isCollapsClicked = false;
        /**
         * Current slider bounds, kept apart from the allowed min_price_range and max_price_range;
         * getSelectedMin and getSelectedMax return these.
         */
        private long price_slider_from;
        private long price_slider_to;
        private ShopRunnerFillterData filtterOptions;

        public String getFilterId() {
            return filter_id;
        }

        public String getFilterKey() {
            return filter_key;
        }

        public String getImage() {
            return image;
        }

        public int getLevel() {
            return level;
        }

        public Integer getMaxPriceRange() {
            return max_price_range;
        }

        public Integer getMinPriceRange() {
            return min_price_range;
        }

        /**
         * Prefers localName; otherwise passes name through HTMLUbuy.toSpanned and returns the text
         * of the result.
         */
        public String getLabel() {
            if (this.localName != null) {
                return localName;
            }
            return HTMLUbuy.toSpanned(this.name).toString();
        }

        public long getPriceSliderFrom() {
            return price_slider_from;
        }

        public long getPriceSliderTo() {
            return price_slider_to;
        }

        /**
         * Maps a null value to an empty string, unlike getValue, which returns null.
         */
        public String getValueText() {
            if (this.value == null) {
                return "";
            }
            return this.value;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public boolean isExpandedClicked() {
            return isExpandedClicked;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public void setExpandedClicked(boolean expandedClicked) {
            isExpandedClicked = expandedClicked;
        }

        public void setFilterId(String filter_id) {
            this.filter_id = filter_id;
        }

        public void setFilterKey(String filter_key) {
            this.filter_key = filter_key;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMaxPriceRange(Integer max_price_range) {
            this.max_price_range = max_price_range;
        }

        public void setMinPriceRange(Integer min_price_range) {
            this.min_price_range = min_price_range;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPriceSliderFrom(long price_slider_from) {
            this.price_slider_from = price_slider_from;
        }

        public void setPriceSliderTo(long price_slider_to) {
            this.price_slider_to = price_slider_to;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }


        public void setValue(String value) {
            this.value = value;
        }

        public AmazonFillterOption() {

        }

        // Options are equal when their labels match, ignoring case
        @Override
        public boolean equals(Object obj) {
            // Compares getLabel on both sides ignoring case, so labels "Red" and "red" are equal
            // even when one comes from localName and the other from name.
            if (obj != null && obj instanceof AmazonFillterOption) {
                AmazonFillterOption cl = (AmazonFillterOption) obj;
                return getLabel().equalsIgnoreCase(cl.getLabel());
            }
            return false;
        }


        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        /**
         * True only when the sub-option list is non-null and has at least one entry.
         */
        public boolean hasChildren() {
            return options != null && !options.isEmpty();
        }

        /**
         * Writes isCollapsClicked, the same flag isCollapsed reads.
         */
        public void setCollapsed(boolean collapsed) {
            this.isCollapsClicked = collapsed;
        }

        public boolean isCollapsed() {
            return isCollapsClicked;
        }

        public String getParent() {
            return parent;
        }

        /**
         * Alias of getMinPriceRange; boxed, so it is null when no range was given.
         */
        public Integer getMinPrice() {
            return min_price_range;
        }

        public Integer getMaxPrice() {
            return max_price_range;
        }

        /**
         * Alias of getPriceSliderFrom, as getSelectedMax is of getPriceSliderTo.
         */
        public long getSelectedMin() {
            return price_slider_from;
        }

        public long getSelectedMax() {
            return price_slider_to;
        }
    }

    /**
     * A filter name and value pair, also readable as key and value.
     */
    public static class CustomFilter {
        String filter_name;
        String filter_value;

        public String getFilterName() {
            return filter_name;
        }

        public String getFilterValue() {
            return filter_value;
        }

        public void setFilterName(String filter_name) {
            this.filter_name = filter_name;
        }

        public void setFilterValue(String filter_value) {
            this.filter_value = filter_value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CustomFilter that = (CustomFilter) o;
            // Name compared ignoring case, value exactly: ("Color","Red") equals ("color","Red")
            // but not ("Color","red"). A null filter_name on this side throws
            // NullPointerException.
            return filter_name.equalsIgnoreCase(that.filter_name) &&
                    Objects.equals(filter_value, that.filter_value);
        }

        @Override
        public int hashCode() {
            // Hashes the name without regard to case, so objects equal under equals get equal
            // hashes; a null name or null value contributes 0.
            return 31 * ignoreCaseHash(filter_name) + Objects.hashCode(filter_value);
        }

        /**
         * Folds each char through upper then lower case before the usual 31-based string hash,
         * matching how equalsIgnoreCase compares chars; "Ab" and "aB" both hash to 31*97+98 =
         * 3105.
         */
        private static int ignoreCaseHash(String s) {
            if (s == null) return 0;
            int h = 0;
            for (int i = 0; i < s.length(); i++)
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
            return h;
        }

        public String getKey() {
            return filter_name;
        }

        public String getValue() {
            return filter_value;
        }
    }
    /**
     * The transient modifier keeps it out of default serialization; clone leaves it false, and
     * isInitiallyExpanded ignores it.
     */
    private transient boolean expanded;

    /**
     * Both header getters read headerSelectore.
     */
    public boolean isChecked() {
        return headerSelectore;
    }

    public boolean isHeaderChecked() {
        return headerSelectore;
    }

    /**
     * Returns the same value as getFilterKey.
     */
    public String getParentCode() {
        return filter_key;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Same as getDisplayName: the localized name first, then name.
     */
    public String getTitle() {
        return getDisplayName();
    }
}
