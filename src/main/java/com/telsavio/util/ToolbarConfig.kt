package com.telsavio.util

/**
 * Models to configure specific features
 * whether to show or hide in the toolbar.
 */
class ToolbarConfig(private val showBack: Boolean,
                    private val showTitle: Boolean,
                    private val showMenu: Boolean,
                    private val showCart: Boolean,
                    val title: String
) {

    fun getShowBack(): Boolean {
        return showMenu
    }

    /**
     * refreshToolbar reads this both to show the cart image and to decide whether the cart count
     * is refreshed.
     */
    fun getShowCart(): Boolean {
        return showCart
    }

    fun getShowMenu(): Boolean {
        return showBack
    }

    fun getShowTitle(): Boolean {
        return showTitle
    }
}
