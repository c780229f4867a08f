/*
 * Lists the membership packages a customer can take and lets them add one to the cart. onCreate
 * binds the views and calls loadPlanDetails. Its getMembershipList reply, under request code
 * 1000086, fills a welcome text, a list of step lines and one inflated row per package. Each row's
 * activate button calls addToCart at once. Its detail button instead opens a WebDetailView page
 * and stores the package in selectedItem, so that onActivityResult can add it when the page
 * returns RESULT_OK. The addProductToCartMembership reply, under request code 1000087, either
 * confirms a free membership and returns to UPassMemberShipPlansActivity, or saves the new cart
 * quote id and offers to open the cart.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.MembershipPlanDetails;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.lang.reflect.Type;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class UPassMemberShipPlansDetailsActivity extends BaseActivity {
    public Context context;
    public TextView welcomeMessage;
    public RequestedServiceDataModel requestModel;
    public BaseData<MembershipPlanDetails> planDetailsData;
    public BaseData<String> cartResponse;
    public LinearLayout stepsContainer;
    public LinearLayout membershipContainer;
    /**
     * Package whose detail page was opened last; onActivityResult adds it to the cart, so it must
     * be set before a code-110 result comes back.
     */
    public MembershipPlanDetails.MembershipPlanDetailsItem selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upass_menber_ship_plans_details_activity);
        welcomeMessage = findViewById(R.id.welcome_message);
        stepsContainer = findViewById(R.id.step);
        membershipContainer = findViewById(R.id.membership_item);
        this.context = this;
        setupNavigationDrawer(48, new Intent(UPassMemberShipPlansDetailsActivity.this, UPassMemberShipPlansDetailsActivity.class));
        setupLayout();
        loadPlanDetails();
    }

    public void loadPlanDetails() {
        try {
            // The request code 1000086 set below is the one onSuccess matches to build the package
            // rows.
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000086);
            Type type = new TypeToken<BaseData<MembershipPlanDetails>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.setRequestData(baseRequestData);

            requestModel.putParam("customer_id", PreferenceConnector.getCustomerId(context));
            requestModel.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            requestModel.setPath(Utils.getBaseUrl(this) + "getMembershipList");
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public final void setupLayout() {

    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        // Here the base class sees the reply before it is handled, the reverse of the order on the
        // plans screen.
        super.onSuccess(baseResponseData, baseRequestData);
        switch (baseRequestData.getRequestCode()) {
            case 1000086:
                planDetailsData = (BaseData<MembershipPlanDetails>) baseResponseData;
                welcomeMessage.setText(planDetailsData.getData().welcome_message);
                // Step and package rows are appended to their containers without clearing them, so
                // each reply adds rows after those already shown.
                if (planDetailsData.getData().steps != null && planDetailsData.getData().steps.size() > 0) {
                    for (int i = 0; i < planDetailsData.getData().steps.size(); i++) {
                        // Each step gets its own inflated row, but null and empty steps are
                        // skipped and their inflated view is dropped; e.g. steps "A", "", "B" give
                        // two rows.
                        View view = layoutInflater.inflate(R.layout.sort_desription, null);
                        if (planDetailsData.getData().steps.get(i) != null && !planDetailsData.getData().steps.get(i).equalsIgnoreCase("")) {
                            TextView bulletItem = view.findViewById(R.id.sort_desc_item);
                            bulletItem.setText(planDetailsData.getData().steps.get(i));
                            stepsContainer.addView(view);
                        }
                    }
                }
                if (planDetailsData.getData().membershipList != null && planDetailsData.getData().membershipList.size() > 0) {
                    for (int i = 0; i < planDetailsData.getData().membershipList.size(); i++) {
                        View view = layoutInflater.inflate(R.layout.membership_detail_item, null);
                        TextView title = view.findViewById(R.id.title);
                        TextView price = view.findViewById(R.id.price);
                        TextView duration = view.findViewById(R.id.duration);
                        TextView descrp = view.findViewById(R.id.decs);
                        TextView detail = view.findViewById(R.id.detail);
                        TextView parches = view.findViewById(R.id.activate);
                        // Both buttons carry the row index as their tag, and the listeners read it
                        // back on click to find the package in membershipList, so the index must
                        // still match that list when the button is pressed.
                        detail.setTag(i);
                        parches.setTag(i);
                        // Packages whose type is not "free", in any letter case, get the purchase
                        // label; free ones keep the label the row layout sets.
                        if(!planDetailsData.getData().membershipList.get(i).membership_type.equalsIgnoreCase("free")) {
                            parches.setText(R.string.parches);
                        }
                        parches.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int clicked = (int) view.getTag();
                                // Adds the package straight away, without opening its detail page.
                                addToCart(planDetailsData.getData().membershipList.get(clicked));
                            }
                        });
                        detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int clicked = (int) view.getTag();
                                // Stored so that onActivityResult can add this package once the
                                // detail page returns.
                                selectedItem = planDetailsData.getData().membershipList.get(clicked);
                                Intent intent = new Intent(context, WebDetailView.class);
                                // The page address is derived from the package's description field
                                // through PreferenceHelper.getotherLinksUrl.
                                intent.putExtra("web.url", PreferenceHelper.getotherLinksUrl(context, planDetailsData.getData().membershipList.get(clicked).description));
                                // Request code 110 is the one onActivityResult checks before
                                // adding selectedItem.
                                startActivityForResult(intent, 110);
                            }
                        });
                        title.setText(planDetailsData.getData().membershipList.get(i).package_name);
                        price.setText(planDetailsData.getData().membershipList.get(i).price);
                        // Duration and unit label are joined with one space, e.g. 3 and "Months"
                        // give "3 Months".
                        duration.setText(planDetailsData.getData().membershipList.get(i).duration + " " + planDetailsData.getData().membershipList.get(i).unit_time_label);
                        descrp.setText(planDetailsData.getData().membershipList.get(i).short_description);
                        membershipContainer.addView(view);
                    }
                }
                break;
            case 1000087:
                cartResponse = (BaseData<String>) baseResponseData;
                // A free membership ends here: the server message is shown, and when the dialog
                // reports a choice the plans screen is started and this one closed.
                if (cartResponse.membership_type != null && cartResponse.membership_type.equalsIgnoreCase("free")) {
                    DialogUtils.showCancelableMessageDialog(context, new ImageChoose() {
                        @Override
                        public void onChoose(int option) {
                            startActivity(new Intent(context, UPassMemberShipPlansActivity.class));
                            finish();
                        }
                    }, cartResponse.getMessage(), getString(R.string.ok_caps), false);
                } else {
                    // the payload is parsed as cart data despite the field's declared type
                    AddToCartDatas cartData = (AddToCartDatas) ((BaseData) baseResponseData).getData();
                    // The quote id from the reply is saved in preferences and through
                    // databaseHelper; addToCart sends the saved one as quote_id on its next call.
                    PreferenceConnector.setQuoteId(context, cartData.getQuoteId());
                    // The quote id is stored under the saved website id, which defaults to "1".
                    databaseHelper.updateQuoteId(PreferenceConnector.getString(context, "website_id", "1"), cartData.getQuoteId(), 0);
                    Utils.showAddToCartDialog(baseResponseData.getMessage(), context, new ImageChoose() {
                        @Override
                        public void onChoose(int option) {
                            // Option 3 opens the cart screen; any other choice only refreshes the
                            // cart count.
                            if (3 == option) {
                                Intent cartopen = new Intent(context, MyCartWishActivity.class);
                                context.startActivity(cartopen);
                            } else {
                                ((BaseActivity) context).refreshCartCount();
                            }
                        }
                    });
                }
                break;

        }

    }

    @Override
    public void onFailure(String failureString, BaseRequestData baseRequestData) {
        super.onFailure(failureString, baseRequestData);
    }

    @Override
    public void onNoNetwork(String networkErrorString, BaseRequestData baseRequestData) {
        super.onNoNetwork(networkErrorString, baseRequestData);
    }

    @Override
    public void onSuccess(String successString, BaseRequestData baseRequestData) {
        super.onSuccess(successString, baseRequestData);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends one package to the cart with quantity fixed at 1 and is_prime set to "YES"; the reply
     * is handled in onSuccess under request code 1000087.
     */
    public void addToCart(MembershipPlanDetails.MembershipPlanDetailsItem item) {
        try {
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000087);
            Type type = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.setRequestData(baseRequestData);

            requestModel.putParam("user_id", PreferenceConnector.getCustomerId(context));
            requestModel.putParam("qty", "1");
            requestModel.putParam("product_id", item.product_id);
            requestModel.putParam("amazon_store",PreferenceConnector.getAmazonStore(context));
            requestModel.putParam("is_prime","YES");
            requestModel.putParam("membership_type",item.membership_type);
            requestModel.putParam("package_name",item.package_name);

            requestModel.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            // Sends the quote id stored by the last add-to-cart reply.
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(context));
            requestModel.putParam("website_id", PreferenceConnector.getString(context, "website_id", "1"));
            requestModel.setPath(Utils.getBaseUrl(this) + "addProductToCartMembership");
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail page opened with code 110 adds selectedItem; any
        // other result leaves the cart untouched.
        if(resultCode == RESULT_OK && requestCode==110) {
            addToCart(selectedItem);
        }
    }
}
