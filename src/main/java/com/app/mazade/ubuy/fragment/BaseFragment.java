/*
 * Base fragment for screens that issue server requests and receive their answers through the
 * ResponseDelegate callbacks. It holds the root view in view and a progress dialog that exists
 * from onViewCreated to onDestroyView. onFailure filters by request code and shows either a toast
 * or a snackbar. The success and no-network callbacks are empty so subclasses can override only
 * what they need. The instance is retained across configuration changes, which lets subclasses
 * keep their view and data.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.telsavio.util.snackbar.SnackBar;

public class BaseFragment extends Fragment
        implements ResponseDelegate,
                SnackBar.OnMessageClickListener,
                View.OnClickListener {
    public RequestedServiceDataModel requestModel;

    public TransparentProgressDialog progressDialog;
    public View view;

    public void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Returns the attached activity, or else the context of the stored root view. As a last resort
     * it uses requireView, which throws IllegalStateException when the fragment has no view.
     */
    public FragmentActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            View view = this.view;
            if (view != null) {
                return (FragmentActivity) view.getContext();
            }
            activity = (FragmentActivity) requireView().getContext();
        }
        return activity;
    }

    /**
     * Precondition: the root view must exist and resId must name a CheckBox in it. Otherwise the
     * lookup or the cast fails.
     */
    public boolean isCheckboxChecked(int resId) {
        return ((CheckBox) this.view.findViewById(resId)).isChecked();
    }

    public int getColorRes(int colorRes) {
        return getHostActivity().getResources().getColor(colorRes);
    }

    public void showProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    /**
     * Redraws the detail part after a variant's answer; the store product part overrides it.
     */
    public void refreshDetails() {
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance means fields such as view and loaded data survive recreation. The
        // progress dialog does not, since onDestroyView drops it.
        setRetainInstance(true);
    }

    @Override
    public void onFailure(String result, BaseRequestData baseRequestData) {
        // A null result and the request codes listed here produce no message. Codes 1000028,
        // 10000153 and 10000151 show a toast, and every other code shows a snackbar on the root
        // view.
        if (baseRequestData.getRequestCode() != 10000200 && baseRequestData.getRequestCode() != 10000199 && baseRequestData.getRequestCode() != 10000197 && baseRequestData.getRequestCode() != 10000201 && baseRequestData.getRequestCode() != 10000202 && baseRequestData.getRequestCode() != 10000203 && baseRequestData.getRequestCode() != 10000204 && baseRequestData.getRequestCode() != 10000205 && baseRequestData.getRequestCode() != 10000206  && baseRequestData.getRequestCode() != 10000207 && baseRequestData.getRequestCode() != 10000195 && baseRequestData.getRequestCode() != 100002015 && baseRequestData.getRequestCode() != 1000027 && result != null) {
            if (baseRequestData.getRequestCode() == 1000028 || baseRequestData.getRequestCode() == 10000153 || baseRequestData.getRequestCode() == 10000151) {
                Toast.makeText(getHostActivity(), result, Toast.LENGTH_SHORT).show();
            } else {
                SnackBarCreate.showSnackBarForFragment(this, this, result, this.view, baseRequestData.getRequestCode());
            }
        }
    }

    @Override
    public void onNoNetwork(String result, BaseRequestData baseRequestData) {
    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created per view, so it is bound to the current host activity.
        if (this.progressDialog == null) {
            this.progressDialog = new TransparentProgressDialog(getHostActivity());
        }
    }

    @Override
    public void onSuccess(String result, BaseRequestData request) {

    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the reference is dropped, so it does not stay on screen.
        // The next onViewCreated then builds a new one.
        hideProgress();
        this.progressDialog = null;
        super.onDestroyView();
    }
}
