/*
 * Declares the single method that injects dependencies into ShopByCategoryActivity.
 */
package com.app.mazade.ubuy.categoriesnew;

public interface ShopByCategoryActivity_GeneratedInjector {

    void injectShopByCategoryActivity(ShopByCategoryActivity shopByCategoryActivity);
}
