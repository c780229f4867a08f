/*
 * Single-method callback raised when a detail view should refresh.
 */
package com.telsavio.callbacks;

public interface DetailRefreshListener {
    void onDetailRefresh();
}
