/*
 * Empty marker interface: implementing it adds no methods to provide.
 */
package com.telsavio.api.adapter;

public interface AdaptreCallbacks {
}
