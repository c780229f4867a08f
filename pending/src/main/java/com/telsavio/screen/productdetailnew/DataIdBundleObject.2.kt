package com.telsavio.screen.productdetailnew

import com.app.mazade.ubuy.database.DatabaseHelper

/**
 * Implements DatabaseHelper.OnBundleObject and adds no members of its own.
 */
class DataIdBundleObject : DatabaseHelper.OnBundleObject
