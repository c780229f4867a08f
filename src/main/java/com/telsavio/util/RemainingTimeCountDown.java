/*
 * Counts down a given number of milliseconds in one-second ticks. On each tick it posts the
 * remaining milliseconds into the owning TimerViewModel's mutable LiveData, and it posts 0 on
 * finish.
 */
package com.telsavio.util;

import android.os.CountDownTimer;

public final class RemainingTimeCountDown extends CountDownTimer {
    public final TimerViewModel viewModel;

    public RemainingTimeCountDown(long millisInFuture, TimerViewModel viewModel) {
        super(millisInFuture, 1000L);
        this.viewModel = viewModel;
    }

    @Override
    public void onFinish() {
        // postValue is used for these writes, so an observer's last value becomes 0 when the
        // countdown ends.
        TimerViewModel.getMutableRemaining(viewModel).postValue(0L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerViewModel.getMutableRemaining(viewModel).postValue(millisUntilFinished);
    }
}
