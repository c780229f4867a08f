/*
 * Groups a search field, error view and inflater; each lateinit property must be assigned before
 * read.
 */
package com.telsavio.screen.scrapProductList

import android.view.LayoutInflater
import android.view.View

import com.app.mazade.ubuy.widget.AbextView

class UiComponents {
    lateinit var searchEditText: AbextView
    lateinit var errorView: View
    lateinit var layoutInflater: LayoutInflater
}
