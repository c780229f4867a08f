package com.telsavio.screen.productdetailnew

import com.app.mazade.ubuy.database.DatabaseHelper

/**
 * Has no body, so every OnBundleObject member must already have a default.
 */
class DataIdBundleObject : DatabaseHelper.OnBundleObject {

}
