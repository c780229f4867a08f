/*
 * Stand-in for the JitPack-only "crystalrangeseekbar" library, which no registry here serves:
 * told the selected range when a thumb is let go.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
