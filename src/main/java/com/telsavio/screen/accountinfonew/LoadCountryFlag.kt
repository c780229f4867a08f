/*
 * Looks up the store matching the saved country code in the local database, loads its flag image
 * into the country_flag view, then makes that view visible.
 */
package com.telsavio.screen.accountinfonew

import android.view.View
import android.widget.ImageView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.db.DatabaseViewModel

suspend fun loadCountryFlag(
    roomDb: DatabaseViewModel,
    activity: AccountInfoActivityNew,
    view: View
) {
    val countryCode = PreferenceConnector.getCountryCode(activity.context)
    var homeCountryList = roomDb.loadStoreCode(countryCode, 0)
    // If no store or flag is found, the null value still goes to Glide, and the view is made
    // visible either way.
    Glide.with(activity.context).asDrawable().load(homeCountryList?.flag)
        .into(view.findViewById<ImageView>(R.id.country_flag));
    view.findViewById<ImageView>(R.id.country_flag).visibility = View.VISIBLE

}
