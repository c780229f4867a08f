/*
 * Shows the progress dialog, then posts the SavingCardRequest through NetworkManager with a
 * RequestHandler that reads the answer as a SavingCardResponse and reports to onRequestComplete.
 * The single instance is made on the first getInstance call, without locking.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * Saves a card with the gateway (card tokenizer mode) and hands back its token.
 */
public class CardTokenizerManager {
    private static CardTokenizerManager instance;

    public static CardTokenizerManager getInstance() {
        if (instance == null) {
            instance = new CardTokenizerManager();
        }
        return instance;
    }

    /**
     * The retry runnable calls this method again with the same activity, request and listener, so
     * a retry shows the dialog again and resends the same request object.
     */
    public void startSavingCardRequest(final Activity activity, final SavingCardRequest request,
                                       final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        NetworkManager.getInstance().startPostRequest(request,
                new RequestHandler(onRequestComplete, activity, SavingCardResponse.class, true) {
                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                startSavingCardRequest(activity, request, onRequestComplete);
                            }
                        };
                    }
                });
    }
}
