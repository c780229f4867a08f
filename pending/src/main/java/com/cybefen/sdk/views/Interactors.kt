package com.cybefen.sdk.views

import com.cybefen.sdk.domain.CancelRecurringPayment
import com.cybefen.sdk.domain.CancelToken
import com.cybefen.sdk.domain.DirectPayment
import com.cybefen.sdk.domain.ExecutePayment
import com.cybefen.sdk.domain.GetPaymentStatus
import com.cybefen.sdk.domain.InitiatePayment
import com.cybefen.sdk.domain.InitiateSession
import com.cybefen.sdk.domain.LoadConfig
import com.cybefen.sdk.domain.SendPayment
import com.cybefen.sdk.domain.UpdateSession

/**
 * Class to hold the interactors that are used in the SDK.
 * @property loadConfig Interactor to load the configuration.
 * @property sendPayment Interactor to send the payment.
 * @property initiatePayment Interactor to initiate the payment.
 * @property getPaymentStatus Interactor to get the payment status.
 * @property cancelRecurringPayment Interactor to cancel the recurring payment.
 * @property cancelToken Interactor to cancel the token.
 * @property executePayment Interactor to execute the payment.
 * @property directPayment Interactor to make a direct payment.
 * @property initiateSession Interactor to initiate a session.
 * @property updateSession Interactor to update a session.
 */
data class Interactors
/**
 * Constructor for the Interactors
 */
    (
    /**
     * Interactor to load the configuration.
     */
    val loadConfig: LoadConfig,
    /**
     * Interactor to send the payment.
     */
    val sendPayment: SendPayment,
    /**
     * Interactor to initiate the payment.
     */
    val initiatePayment: InitiatePayment,
    /**
     * Interactor to get the payment status.
     */
    val getPaymentStatus: GetPaymentStatus,
    /**
     * Interactor to cancel the recurring payment.
     */
    val cancelRecurringPayment: CancelRecurringPayment,
    /**
     * Interactor to cancel the token.
     */
    val cancelToken: CancelToken,
    /**
     * Interactor to execute the payment.
     */
    val executePayment: ExecutePayment,
    /**
     * Interactor to make a direct payment.
     */
    val directPayment: DirectPayment,
    /**
     * Interactor to initiate a session.
     */
    val initiateSession: InitiateSession,
    /**
     * Interactor to update a session.
     */
    val updateSession: UpdateSession,
)
