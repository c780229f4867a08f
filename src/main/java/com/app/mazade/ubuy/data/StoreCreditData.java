/*
 * Wrapper whose storecredit field maps the response key of the same name to a StoreCredit.
 */
package com.app.mazade.ubuy.data;

public class StoreCreditData {
public StoreCredit storecredit;
}
