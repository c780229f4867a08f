package com.app.mazade.ubuy.delegates;

/** Told which option of a choice dialog the user picked. */
public interface ImageChoose {
    void onChoose(int which);
}
