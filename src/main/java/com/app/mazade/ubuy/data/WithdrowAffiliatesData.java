/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package com.app.mazade.ubuy.data;

public class WithdrowAffiliatesData {
}
