/*
 * Class with no fields or behaviour beyond a no-argument constructor.
 */
package com.telsavio.api.model.productlist;

public class ChildItem {
    public static final int $stable = 0;

    public ChildItem() {
        super();
    }
}
