/*
 * Shows error feedback inside an activity: a collapsible error header for plain messages, and two
 * retry dialogs for failed network or server requests. The retry paths need the activity to
 * implement StackGetData, which owns the dialogs and two parallel lists of pending delegates and
 * active requests. Failed requests are queued there, and one dialog serves all of them. Retry
 * re-sends each queued request with toggleRequest and then clears both lists. All view work is
 * posted to the UI thread.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StackGetData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.telsavio.R;
import com.telsavio.util.snackbar.SnackBar;

public abstract class SnackBarCreate {




    /**
     * Shows message in the error header with R.string.ok_caps as the button label.
     */
    public static void showSnackBar(Activity activity, SnackBar.OnMessageClickListener onMessageClickListener, String message, int bottomMargin) {
        resetSnackBar(activity);
        showErrorHeader(message, R.string.ok_caps, activity);
    }

    /**
     * Works like showSnackBar, but the button label comes from the string resource id
     * actionString.
     */
    public static void showSnackBarWithAction(Activity activity,  SnackBar.OnMessageClickListener onMessageClickListener, String message, int actionString, int bottomMargin) {
        resetSnackBar(activity);
        showErrorHeader(message, actionString, activity);
    }

    /**
     * Uses the fragment's activity; when the fragment is detached that activity is null, and
     * showErrorHeader does nothing.
     */
    public static void showSnackBarForFragment(Fragment fragment, SnackBar.OnMessageClickListener onMessageClickListener, String message, View actionView, int bottomMargin) {
        resetSnackBar(fragment.getActivity());
        showErrorHeader(message, R.string.ok_caps, fragment.getActivity());
    }

    public static void resetSnackBar(Context context) {
    }

    /**
     * Needs both activity and serviceData; if either is null, nothing is queued or shown.
     */
    public static void showNetworkError(Activity activity, ResponseDelegate responseDelegate, String message, RequestedServiceDataModel serviceData) {
        if (serviceData != null && activity != null) {
            showRetryDialog(activity, responseDelegate, serviceData);
        }
    }

    /**
     * texId is a string resource id for the button. Nothing happens for a null or finishing
     * activity, or for a layout without R.id.error_header.
     */
    public static void showErrorHeader(String message, int texId, Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                View header = activity.findViewById(R.id.error_header);
                if (header == null)
                    return;
                TextView messageView = header.findViewById(R.id.error_message);
                TextView ok = header.findViewById(R.id.error_ok);
                messageView.setText(message);
                ok.setText(texId);
                // The button only collapses the header; the next call sets new text and expands it
                // again.
                ok.setOnClickListener(view -> {
                    AnimationUtils.collapse(header);
                });
                AnimationUtils.expand(header);
            });
        }
    }

    public static void showRetryDialog(Activity activity, ResponseDelegate responseDelegate, RequestedServiceDataModel serviceData) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                // An activity that does not implement StackGetData gets no dialog, and the request
                // is not queued.
                if ((activity instanceof StackGetData)) {
                    StackGetData callBack = (StackGetData) activity;
                    // The indexOf check stops a request that is already queued from being added
                    // twice. The delegate is added only together with it, so both lists stay the
                    // same length.
                    if (callBack.getActiveRequests().indexOf(serviceData) < 0) {
                        callBack.getPendingRequests().add(responseDelegate);
                        callBack.getActiveRequests().add(serviceData);
                    }
                    // While the dialog is already showing, later failures only join the queue, and
                    // its listeners stay as they were set.
                    if (!callBack.getNetworkDialog().isShowing()) {
                        ((StackGetData) activity).getNetworkDialog().findViewById(R.id.retry).setTag(activity);
                        ((StackGetData) activity).getNetworkDialog().findViewById(R.id.retry).setOnClickListener(view -> {
                            // The retry button's tag holds the activity, so the listener can reach
                            // its lists through the clicked view.
                            if (Utils.isNetworkAvailable(view.getContext())) {
                                StackGetData view_callBack = (StackGetData) view.getTag();
                                // Each queued request is re-sent before both lists are cleared.
                                // With no connection, a toast is shown and the dialog stays open
                                // with the queue intact.
                                for (int i = 0; i < view_callBack.getActiveRequests().size(); i++) {
                                    view_callBack.getActiveRequests().get(i).toggleRequest();
                                }
                                view_callBack.getPendingRequests().clear();
                                view_callBack.getActiveRequests().clear();
                                view_callBack.getNetworkDialog().dismiss();
                            } else {
                                Toast.makeText(activity, R.string.network_meaage, Toast.LENGTH_LONG).show();
                            }
                        });
                        ((StackGetData) activity).getNetworkDialog().findViewById(R.id.ok_enable).setOnClickListener(view -> {
                            // Opens the system wireless settings screen; the dialog and the queue
                            // stay as they are.
                            view.getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        });
                        // This is checked again because the lambda runs later, and the activity
                        // may have started finishing since the outer check. The dialog appears
                        // only when the request's data reports isEnabled().
                        if (activity != null && !activity.isFinishing())
                            if (serviceData.getRequestData().isEnabled()) {
                                ((StackGetData) activity).getNetworkDialog().show();
                            }
                    }
                }
            });
        }
    }

    /**
     * Uses the same queueing as showRetryDialog, but shows the server dialog with serviceMessage
     * as its text.
     */
    public static void showMessageRetryDialog(Activity activity, ResponseDelegate responseDelegate, RequestedServiceDataModel serviceData, int serviceStatusCode, String serviceMessage) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if ((activity instanceof StackGetData)) {
                    StackGetData callBack = (StackGetData) activity;
                    if (callBack.getActiveRequests().indexOf(serviceData) < 0) {
                        callBack.getPendingRequests().add(responseDelegate);
                        callBack.getActiveRequests().add(serviceData);
                    }
                    if (!callBack.getServerDialog().isShowing()) {
                        // No server dialog is set up for a message containing "illegal base64
                        // character 20", or when the activity is a MainActivity; the request stays
                        // queued either way.
                        if (!serviceMessage.contains("illegal base64 character 20") && !(activity instanceof MainActivity)) {
                            ((TextView) ((StackGetData) activity).getServerDialog().findViewById(R.id.message_network)).setText(serviceMessage);
                            ((StackGetData) activity).getServerDialog().findViewById(R.id.retry).setTag(activity);
                            ((StackGetData) activity).getServerDialog().findViewById(R.id.retry).setOnClickListener(view -> {
                                if (Utils.isNetworkAvailable(view.getContext())) {
                                    StackGetData view_callBack = (StackGetData) view.getTag();
                                    for (int i = 0; i < view_callBack.getActiveRequests().size(); i++) {
                                        view_callBack.getActiveRequests().get(i).toggleRequest();
                                    }
                                    view_callBack.getPendingRequests().clear();
                                    view_callBack.getActiveRequests().clear();
                                    view_callBack.getServerDialog().dismiss();
                                } else {
                                    Toast.makeText(activity, R.string.network_meaage, Toast.LENGTH_LONG).show();
                                }
                            });
                            ((StackGetData) activity).getServerDialog().findViewById(R.id.ok_enable).setTag(activity);
                            ((StackGetData) activity).getServerDialog().findViewById(R.id.ok_enable).setOnClickListener(view -> {
                                // Dismissing here drops every queued request without re-sending
                                // any.
                                StackGetData view_callBack = (StackGetData) view.getTag();
                                view_callBack.getPendingRequests().clear();
                                view_callBack.getActiveRequests().clear();
                                view_callBack.getServerDialog().dismiss();
                            });
                            if (activity != null && !activity.isFinishing())
                                if (serviceData.getRequestData().isEnabled()) {
                                    // A failure while showing the dialog is caught and printed
                                    // instead of being thrown.
                                    try {
                                        ((StackGetData) activity).getServerDialog().show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                        }
                    }
                }
            });
        }
    }


}
