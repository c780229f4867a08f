/*
 * Declares a DatabaseHelper.OnBundleObject implementation that adds no members of its own.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.database.DatabaseHelper

class ProductListActivityOnSuccessConId1 : DatabaseHelper.OnBundleObject
