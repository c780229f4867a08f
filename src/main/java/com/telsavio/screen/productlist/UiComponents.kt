/*
 * Holds view references for the product list; each lateinit field throws if read before
 * assignment.
 */
package com.telsavio.screen.productlist

import android.view.LayoutInflater
import android.view.View
import com.app.mazade.ubuy.widget.AbextView

class UiComponents{

   lateinit  var layoutInflater: LayoutInflater
    lateinit var searchEditText:AbextView
    lateinit var errorView:View
}
