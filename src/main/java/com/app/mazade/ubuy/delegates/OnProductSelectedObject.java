/*
 * Callback passing a selected product together with extra data.
 */
package com.app.mazade.ubuy.delegates;

public interface OnProductSelectedObject {

    void onProductSelected(Object object, Object data);
}
