package com.telsavio.api.model.productlist;

/**
 * Empty generic marker interface: C constrains nothing and implementers provide no methods.
 */
public interface Parent<C extends Object> {
}
