/*
 * Publishes the milliseconds left until an epoch end time as read-only LiveData. startTimer
 * replaces any running countdown with a new RemainingTimeCountDown, which writes back through
 * getMutableRemaining. onCleared stops the current timer when the ViewModel is discarded.
 */
package com.telsavio.util;

import android.os.CountDownTimer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.ranges.RangesKt;

public final class TimerViewModel extends ViewModel {
    public CountDownTimer timer;
    public final MutableLiveData<Long> mutableRemaining = new MutableLiveData<>();
    /**
     * The same object as mutableRemaining, exposed under the LiveData type so observers reading it
     * through getRemaining get no setters.
     */
    public final LiveData<Long> remaining = this.mutableRemaining;

    /**
     * Static so that RemainingTimeCountDown can post into a given model's private-looking stream.
     */
    public static final MutableLiveData<Long> getMutableRemaining(TimerViewModel viewModel) {
        return viewModel.mutableRemaining;
    }

    public final LiveData<Long> getRemaining() {
        return this.remaining;
    }

    // endTimeSeconds is an epoch time in seconds; the remaining time is never negative
    public final void startTimer(long endTimeSeconds) {
        // Seconds are turned into milliseconds before the subtraction: for an end of 100 s at a
        // clock of 95,500 ms, 4,500 ms remain. A past end time gives 0.
        long remainingMillis = RangesKt.coerceAtLeast((endTimeSeconds * 1000L) - System.currentTimeMillis(), 0L);
        CountDownTimer countDownTimer = this.timer;
        // The old timer is cancelled before the new one starts, so two countdowns never post into
        // the same LiveData.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.timer = new RemainingTimeCountDown(remainingMillis, this).start();
    }

    @Override
    public void onCleared() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onCleared();
    }
}
