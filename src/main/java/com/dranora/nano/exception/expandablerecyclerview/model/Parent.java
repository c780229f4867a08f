package com.dranora.nano.exception.expandablerecyclerview.model;

import java.util.List;

/**
 * A row of an expandable list that holds child rows of type C.
 */
public interface Parent<C> {

    List<C> getChildList();

    boolean isInitiallyExpanded();
}
