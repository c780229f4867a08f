/*
 * Empty base type, used as Parent's child type in FilleterBaseData and extended by FilleterData.
 */
package com.app.mazade.ubuy.data;

public class ChildItem {
}
