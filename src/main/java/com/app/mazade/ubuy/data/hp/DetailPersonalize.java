/*
 * Holds a list of personalized product detail records and has no accessors.
 */
package com.app.mazade.ubuy.data.hp;

import java.util.ArrayList;

public class DetailPersonalize {
    private ArrayList<PersonalizeDetailData>arrayList;
}
