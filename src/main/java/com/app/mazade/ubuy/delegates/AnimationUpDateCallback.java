package com.app.mazade.ubuy.delegates;

/** Told at each frame of an AnimationUtils animation. */
public interface AnimationUpDateCallback {
    void onAnimationUpdate();
}
