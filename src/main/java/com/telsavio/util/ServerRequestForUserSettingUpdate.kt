/*
 * Collects the view model's cartCount flow to follow a user-setting update: a loading result shows
 * the progress dialog, and a success result dismisses it and records whether the customer is
 * subscribed. The saved flag is then read back and logged, and the job held in collectJob is
 * cancelled, which ends the collection after the first success. An error dismisses the dialog,
 * logs the message and shows it in a toast, but leaves collection running.
 */
package com.telsavio.util

import android.content.Context
import android.widget.Toast

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

import kotlin.jvm.internal.Ref

/**
 * collectJob is a shared holder. Its job is cancelled on success, and if element is still null
 * then nothing is cancelled and collection continues.
 */
internal suspend fun serverRequestForUserSettingUpdate(
    viewModel: AppViewModel,
    dialog: TransparentProgressDialog,
    collectJob: Ref.ObjectRef<Job?>,
    context: Context,
) {
    viewModel.cartCount.filterNotNull().collectLatest { result ->
        when (result) {
            is ApiResult.Loading -> dialog.show()

            is ApiResult.Success -> {
                dialog.dismiss()
                // Response code 0 saves subscribed as true. Any other code, or a null code, saves
                // false. Null data skips saving and logging, but the job below is still cancelled.
                result.data?.let { customerMain ->
                    if (customerMain.code != null && customerMain.code == 0) {
                        PreferenceConnector.saveBoolean(
                            context,
                            PreferenceConnector.subscribedStatus,
                            true,
                        )
                    } else {
                        PreferenceConnector.saveBoolean(
                            context,
                            PreferenceConnector.subscribedStatus,
                            false,
                        )
                    }
                    // Reads back the value that was just saved, falling back to false, so the log
                    // shows what is stored.
                    LOG.logMessageWithTag(
                        "isSubscribed",
                        "isSubscribed After Update Custom Response: " +
                            PreferenceConnector.getBoolean2(
                                context,
                                PreferenceConnector.subscribedStatus,
                                false,
                            ),
                    )
                }
                // This runs on every success, including one with null data. An error does not
                // cancel, so later results are still handled.
                collectJob.element?.cancel()
            }

            is ApiResult.Error -> {
                dialog.dismiss()
                LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
