/*
 * Represents one cart line as parsed from the server, and also hands it to the ItemData and
 * PayableItem interfaces. Prices, flags and states are strings, while quantities are ints with
 * defaults: qty 1, min 1, max 15 and is_stock 1. setQty keeps the first quantity from before any
 * change in oldQty, so getOriginalQuantity can report it. getName cleans the stored name on each
 * read. The PayableItem getters supply name, pay price, quantity and item id, and return null for
 * the other fields.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.data.vehicle.VehicleDetails;
import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItemData implements Serializable, ItemData, PayableItem {
	private String name;
	private String en_name;
	private String item_id;
	private String from_store;
	private String image;
	
	private String subtotal;
	public String base_subtotal;
	private String unit_price;
	public String base_unit_price;

	private String to_country;
	private String product_id;
	/**
	 * The JSON key asin fills sub_sku, which getSubSku and getSku read, while the key parent_sku
	 * fills the field named asin, which getAsin and getParentSku read.
	 */
	@SerializedName("asin")
	private String sub_sku;
	@SerializedName("parent_sku")
	private String asin;
	private String type_id;
	private String is_active;
	private String active_state;
	public String stock_msg;
	/**
	 * -1 means the quantity has not been changed since parsing; the first setQty replaces it with
	 * the qty that held before that call.
	 */
	private int oldQty = -1;
	private int qty = 1;
	private int max_qty = 15;
	private int min_qty = 1;
	private String is_addon;
	private String child_id;
	private String store_flag;
	private String is_wishlist;
	private String is_digital_card_product;
	private String open_in_web;
	/**
	 * Public int stock flag starting at 1; getIsStock and getStockStatus both return it.
	 */
	public int is_stock = 1;
	private ArrayList<WishListData.OptionWishList> options;
	public String seller_store;
	private VehicleDetails vehicle_details;
	private String pay_price;
	private String add_on_text = "Complement Item";
	private WarrantyDetails warranty_details;
	public String is_ucredit;

	/**
	 * Compares item ids ignoring case; this object's item_id must be non-null or the call throws
	 * NullPointerException, while a null id on the other side just gives false.
	 */
	public boolean equals(Object another){
		if(another != null && another instanceof CartItemData) {
			return getItemId().equalsIgnoreCase(((CartItemData)another).getItemId());
		}else
			return false;
	}

	public String getChildId() {
		return child_id;
	}
	
	public String getIsAddon() {
		return is_addon;
	}

	public String getItemId() {
		return this.item_id;
	}
	
	public String getIsDigitalCardProduct() {
		return is_digital_card_product;
	}

	public String getType() {
		return this.type_id;
	}
	
	public String getFromStore() {
		return from_store;
	}

	@Override
	public String getName() {
		if(name == null)
			return "";
		// Overwrites the stored name with the trimmed, newline-free text; for example "  Kid\'s
		// mug\r\n" becomes "Kid's mug" after the next line, and it is then passed through
		// HTMLUbuy.toSpanned and back to plain text. Because the field keeps the cleaned form,
		// repeated calls give the same result.
		name = name.replace("\n", "").replace("\r", "").trim();
		name = name.replace("\\'", "'");
		return HTMLUbuy.toSpanned(name).toString();
	}
	

	public String getSubtotal() {
		return subtotal;
	}

	public String getUnitPrice() {
		return unit_price;
	}

	public String getSubSku() {
		return sub_sku;
	}
	
	public String getProductId() {
		return product_id;
	}

	public int getQty() {
		return qty;
	}
	
	public void setItemId(String s) {
		 this.item_id = s;
	}

	/**
	 * Example: qty 1, then setQty(3) gives oldQty 1 and qty 3; a later setQty(5) leaves oldQty at
	 * 1, because only the first change is recorded.
	 */
	public void setQty(int s) {
		if(oldQty == -1)
			oldQty = qty;
		this.qty = s;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPayPrice(String iPayPrice) {
		pay_price = iPayPrice;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	/**
	 * Uses the unit price, not the line subtotal.
	 */
	@Override
	public String getPrice() {
		return getUnitPrice();
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getFawryItemEarningRuleID() {
		return null;
	}

	@Override
	public String getFawryItemHeight() {
		return null;
	}

	@Override
	public String getFawryItemLength() {
		return null;
	}

	@Override
	public String getFawryItemOriginalPrice() {
		return null;
	}

	@Override
	public String[] getFawryItemReservationCodes() {
		return null;
	}

	@Override
	public String getFawryItemVariantCode() {
		return null;
	}

	@Override
	public String getFawryItemWeight() {
		return null;
	}

	@Override
	public String getFawryItemWidth() {
		return null;
	}

	@Override
	public String getFawryItemDescription() {
		return getName();
	}

	@Override
	public String getFawryItemPrice() {
		// Null unless setPayPrice ran or the payload held pay_price.
		return getPayPrice();
	}

	@Override
	public String getFawryItemQuantity() {
		// The int is turned into text by concatenation; qty 3 gives "3".
		return getQty() + "";
	}

	@Override
	public String getFawryItemSKU() {
		return getItemId();
	}

    public String getPayPrice() {
		return pay_price;
    }

	@Override
	public String getImage() {
		return image;
	}

	public String getStockMsg() {
		return stock_msg;
	}

	public int getIsStock() {
		return is_stock;
	}

	public ArrayList<WishListData.OptionWishList> getOptions() {
		return options;
	}

	public String getOpenInWeb(){
		return open_in_web;
	}

	public String getAddOnText() {
		return add_on_text;
	}

	public VehicleDetails getVehicleDetails() {
		return vehicle_details;
	}

	public WarrantyDetails getWarrantyDetails() {
		return warranty_details;
	}

	public String getAsin() {
		return asin;
	}

    public void setIsWishlist(String is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    public String getTypeId() {
        return type_id;
    }

    public String getSku() {
        return sub_sku;
    }

    public String getParentSku() {
        return asin;
    }

    public String getStoreName() {
        return from_store;
    }

    public String getSubStore() {
        return seller_store;
    }

    public int getQuantity() {
        return qty;
    }

    public String getActive() {
        return is_active;
    }

    public void setActive(String is_active) {
        this.is_active = is_active;
    }

    /**
     * active_state has no setter, so it keeps the parsed value while setActive changes is_active.
     */
    public String getOriginalActive() {
        return active_state;
    }

    /**
     * Still -1 if neither setQty nor setQuantity has run.
     */
    public int getOriginalQuantity() {
        return oldQty;
    }

    public String getIsWishlist() {
        return is_wishlist;
    }

    public String getIsAddOn() {
        return is_addon;
    }

    public String getStoreFlag() {
        return store_flag;
    }

    public String getToCountry() {
        return to_country;
    }

    public VehicleDetails getVehicleData() {
        return vehicle_details;
    }

    public WarrantyDetails getWarrantyPlan() {
        return warranty_details;
    }

    public int getMaxQuantity() {
        return max_qty;
    }

    public int getMinQuantity() {
        return min_qty;
    }

    /**
     * Returns stock_msg, the same text as getStockMsg.
     */
    public String getErrorMessage() {
        return stock_msg;
    }

    public int getStockStatus() {
        return is_stock;
    }

    /**
     * Returns is_active, the same value as getActive.
     */
    public String getIsSelected() {
        return is_active;
    }

    /**
     * Goes through setQty, so the original quantity is recorded here too.
     */
    public void setQuantity(int quantity) {
        setQty(quantity);
    }
    private String search_term;

    public String getSearchTerm() {
        return search_term;
    }
}
