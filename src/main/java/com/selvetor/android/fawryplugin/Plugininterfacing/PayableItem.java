package com.selvetor.android.fawryplugin.Plugininterfacing;

import java.io.Serializable;

/**
 * A cart line as the merchant app hands it to the plugin (FawrySdk.initialize); the plugin copies
 * each into a BillItem.
 */
public interface PayableItem extends Serializable {
    String getFawryItemSKU();

    String getFawryItemDescription();

    String getFawryItemQuantity();

    String getFawryItemPrice();

    String getFawryItemOriginalPrice();

    String getFawryItemWidth();

    String getFawryItemHeight();

    String getFawryItemLength();

    String getFawryItemWeight();

    String getFawryItemVariantCode();

    String[] getFawryItemReservationCodes();

    String getFawryItemEarningRuleID();
}
