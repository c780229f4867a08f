/*
 * Injection entry point that Hilt_ProductListActivity.inject casts its generated component to.
 */
package com.app.mazade.ubuy.productfilter;

public interface ProductListActivity_GeneratedInjector {
	void inject(ProductListActivity productListActivity);
}
