/*
 * Declares the single method that injects dependencies into ChildCategoryActivity.
 */
package com.app.mazade.ubuy.categoriesnew;

public interface ChildCategoryActivity_GeneratedInjector {

    void injectChildCategoryActivity(ChildCategoryActivity childCategoryActivity);
}
