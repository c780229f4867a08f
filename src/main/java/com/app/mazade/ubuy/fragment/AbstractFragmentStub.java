/*
 * Empty abstract class that declares no members of its own.
 */
package com.app.mazade.ubuy.fragment;

public abstract class AbstractFragmentStub {

}
