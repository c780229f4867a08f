package com.app.mazade.ubuy.delegates;

/**
 * Told by a checkout, address, payment or verification step that it finished, with a step code
 * and what it produced.
 */
public interface OnCheckOutNextStep {
    void onStepCompleted(int stepNo, Object result);

    default void onNextStep(int stepNo, Object result) {
        onStepCompleted(stepNo, result);
    }
}
