/*
 * Stand-in for the JitPack-only "crystalrangeseekbar" library, which no registry here serves:
 * told the selected range while a thumb moves.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
