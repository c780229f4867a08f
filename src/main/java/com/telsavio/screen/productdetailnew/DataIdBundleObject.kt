package com.telsavio.screen.productdetailnew

import com.app.mazade.ubuy.database.DatabaseHelper

/**
 * Implements DatabaseHelper.OnBundleObject and adds no members of its own. Has no body, so every
 * OnBundleObject member must already have a default.
 */
class DataIdBundleObject : DatabaseHelper.OnBundleObject {

}
