package com.app.mazade.ubuy.delegates;

import android.app.Dialog;

/** Told which option was picked, with the dialog that showed it. */
public interface ImageChooseDialog {
    void onChoose(int which, Dialog dialog);
}
