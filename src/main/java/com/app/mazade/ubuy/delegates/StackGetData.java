package com.app.mazade.ubuy.delegates;

import android.app.Dialog;

import com.app.mazade.ubuy.request.RequestedServiceDataModel;

import java.util.ArrayList;

/**
 * A screen that queues requests which failed for want of network or a server error, and shows
 * the dialogs that replay them (see SnackBarCreate).
 */
public interface StackGetData {
    Dialog getNetworkDialog();

    Dialog getServerDialog();

    ArrayList<RequestedServiceDataModel> getActiveRequests();

    ArrayList<ResponseDelegate> getPendingRequests();
}
