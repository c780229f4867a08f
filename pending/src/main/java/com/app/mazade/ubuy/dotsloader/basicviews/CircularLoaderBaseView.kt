/*
 * A circular loader view whose constructors only set options and then call the base class's setup
 * steps in a fixed order. Views built in code apply the radius, the big-circle radius and one
 * color or a color array before initValues and initView. Views inflated from layout XML read their
 * attributes first and call initViewFromAttributes last.
 */
package com.app.mazade.ubuy.dotsloader.basicviews

import android.content.Context
import android.util.AttributeSet

import com.app.mazade.ubuy.dotsloader.contracts.CircularAbstractView

class CircularLoaderBaseView : CircularAbstractView{
    constructor(context: Context) : super(context){
        initValues()
        initView()
    }
    constructor(context: Context, mRadius: Int, mBigCircleRadius: Int, dotsColor: Int) : super(context) {
        setRadius(mRadius)
        setBigCircleRadius(mBigCircleRadius)
        setDefaultColor(dotsColor)
        initValues()
        initView()
    }
    constructor(context: Context, mRadius: Int, mBigCircleRadius: Int, dotsColorsArray: IntArray) : super(context) {
        setRadius(mRadius)
        setBigCircleRadius(mBigCircleRadius)
        setDotsColorsArray(dotsColorsArray)
        // The multiple-colors flag is set here, before initValues and initView run.
        setUseMultipleColors(true)
        initValues()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initAttributes(attrs)
        initValues()
        initView()
        initViewFromAttributes()
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        initAttributes(attrs)
        initValues()
        initView()
        initViewFromAttributes()

    }

}
