/*
 * Describes one home screen section: its heading, layout settings, view-all target, an optional
 * head element, nested banners, and its tiles in data and list. Every getter reads a field
 * directly. Only getTitle and getTitleEn substitute "" for null.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.data.giftstoremodel.HeadElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeItemCategoryData
{

    private String name;
    private String id;
    private String title, title_en;
    private String product_type;
    private String src;
    private String type;
    private String section_type;
    private String banner;
    private String text;
    private String redirectionType;
    private String price_condition;
    private String text_size,show_more,alignment_type;
    /**
     * Both lists start empty. getData and getItems return data, while getList returns list as a
     * raw ArrayList.
     */
    private ArrayList<HomeData.HomeItemData> data =new ArrayList<>(),list = new ArrayList<>();
    /**
     * Sections can nest further sections as banners. This class gives no getter for them.
     */
    private ArrayList<HomeItemCategoryData> banners = new ArrayList<>();
    private int is_doodle_show;

    /**
     * The JSON key head_element fills headElement. getHeadElement and getGiftStore both return it.
     */
    @Expose
    @SerializedName("head_element")
    private HeadElement headElement;

    public String getAlignmentType() {
        return alignment_type;
    }

    public String getBanner() {
        return banner;
    }

    public ArrayList<HomeData.HomeItemData> getData()
    {
        return data;
    }

    public HeadElement getHeadElement()
    {
        return headElement;
    }

    public String getId()
    {
        return id;
    }


    /**
     * Reads 0 when the response omits it.
     */
    public int getIsDoodleShow() {
        return is_doodle_show;
    }

    public ArrayList getList() {
        return list;
    }

    public String getPriceCondition() {
        return price_condition;
    }

    public String getProductType() {
        return product_type;
    }

    public String getRedirectionType()
    {
        return redirectionType;
    }

    public String getSectionType() {
        return section_type;
    }

    public String getShowMore() {
        return show_more;
    }

    public String getSrc()
    {
        return src;
    }

    public String getText()
    {
        return text;
    }

    public String getTextSize() {
        return text_size;
    }

    public String getTitle()
    {
        // Writes "" back into the field, so after the first call title itself is no longer null.
        // getTitleEn does the same for title_en.
        if(title == null)
            title = "";
        return title;
    }

    public String getTitleEn()
    {
        if(title_en==null)
            title_en="";
        return title_en;
    }

    public String getType()
    {
        return type;
    }
    /**
     * Flags such as show_view_all are strings, so callers compare text. getAlignment returns the
     * same alignment_type as getAlignmentType.
     */
    private String min_price, view_all_type, view_all_value, category_title, title_size, data_source, show_view_all, background_image, section_key;

    public String getMinPrice() {
        return min_price;
    }

    public String getViewAllType() {
        return view_all_type;
    }

    public String getViewAllValue() {
        return view_all_value;
    }

    public String getCategoryTitle() {
        return category_title;
    }

    public HeadElement getGiftStore() {
        return headElement;
    }

    public String getTitleSize() {
        return title_size;
    }

    public String getDataSource() {
        return data_source;
    }

    public String getShowViewAll() {
        return show_view_all;
    }

    public ArrayList<HomeData.HomeItemData> getItems() {
        return data;
    }

    public String getAlignment() {
        return alignment_type;
    }

    public String getBackgroundImage() {
        return background_image;
    }

    public String getSectionKey() {
        return section_key;
    }
}
