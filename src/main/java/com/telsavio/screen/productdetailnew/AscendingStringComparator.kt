/*
 * Orders strings ascending through compareValues, which for two non-null strings is String's own
 * compareTo.
 */
package com.telsavio.screen.productdetailnew

class AscendingStringComparator : Comparator<String> {

    override fun compare(p0: String, p1: String): Int {
        // Using compareValues() function
        return compareValues(p0, p1)
    }


}
