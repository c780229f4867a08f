/*
 * String constants naming in-app event parameters, each value starting with af_, shared through an
 * interface.
 */
package com.appsflyer;

public interface AFInAppEventParameterNameList {
    String CONTENT_ID = "af_content_id";
    String CONTENT_TYPE = "af_content_type";
    String CURRENCY = "af_currency";
    String DESCRIPTION = "af_description";
    String PRICE = "af_price";
    String QUANTITY = "af_quantity";
}
