/*
 * Drives the rows of the navigation drawer list: each NavigationData item shows an image, title
 * and subtitle, and its code decides how the row behaves. Rows with codes 7, 63 and 65 expand in
 * place to show customer-support, policy or app-setting sub-rows. selectedPosition holds the one
 * expanded row, and notifyItemChanged rebinds the old and new rows so the arrow and section follow
 * it. Rows of other codes pass taps to NavigationAdaptreCallbacks through onRowClick, except the
 * code-64 row, which is disabled and carries a newsletter switch whose stored state is restored
 * after a delay before its toggles reach the callbacks. Sub-row actions start a screen, close the
 * drawer of a BaseActivity context and clear the selection.
 */
package com.app.mazade.ubuy.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.NewCustomerCareActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.NavigationData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.NavigationAdaptreCallbacks;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.MySwitch;
import com.bumptech.glide.Glide;
import com.telsavio.R;
import com.telsavio.screen.contactus.CreateTicketActivity;
import com.app.mazade.ubuy.CountryListActivity;
import com.telsavio.screen.language.LanguageListActivity;
import com.telsavio.screen.privacysettings.PrivacySettingsActivity;

import java.util.ArrayList;

public class NewNavigationAdapter extends RecyclerView.Adapter<NewNavigationAdapter.ViewHolder>{
    /**
     * Replaced by the item view's context each time a ViewHolder is created (see the ViewHolder
     * constructor), so the handlers below use the context of the list's views.
     */
    public Context context;
    public ArrayList<NavigationData> items;
    public LayoutInflater inflater = null;
    /**
     * True until the email dialog is cancelled and true again after a valid email is submitted;
     * while false, a guest turning the switch off sends no callback.
     */
    public Boolean subscribeChecked = true;
    public NavigationAdaptreCallbacks callbacks;
    /**
     * Adapter position of the one expanded row, or -1 when none; only the tap handlers of code 7,
     * 63 and 65 rows set it.
     */
    public int selectedPosition = -1;
    /**
     * Position that was expanded before the latest tap, kept so that row can be rebound and
     * collapse.
     */
    public int previousPosition = -1;
    public NestedScrollView scrollView;
    /**
     * Set to true when a code-65 row is bound and never reset in this adapter.
     */
    public boolean hasSubscribeRow = false;
    public DatabaseHelper databaseHelper;
    public StoresData.WebSite webSite;

    public NewNavigationAdapter(Context context,ArrayList<NavigationData> items, NestedScrollView scrollView,NavigationAdaptreCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.scrollView = scrollView;
        // The website of the chosen country (whose name and flag the app-setting row shows) is read
        // once, as the drawer of the other screens reads it. This adapter instance does not pick up
        // a later country change.
        databaseHelper = DatabaseHelper.getInstance(context);
        webSite = databaseHelper.getWebSite(PreferenceConnector.getCountryId(context),
                0);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout that holds all three expandable sections, and binding hides
        // the ones that do not apply.
        View view = LayoutInflater.from(context).inflate(R.layout.new_navigation_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Unlike clearSelection, this rebinds every row rather than only the expanded one.
     */
    public void deselectAll()
    {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.navigationImage.setImageResource(items.get(position).getImage());
        holder.titleText.setText(items.get(position).getName());
        holder.descriptionText.setText(items.get(position).getSubtitle());
        int code=items.get(position).getCode();
        // Hidden by default because holders are recycled across codes; only the code-64 branch
        // shows it again.
        holder.newsletterSwitch.setVisibility(View.GONE);

        holder.itemView.setClickable(true);
        holder.itemView.setEnabled(true);
        // The default tap goes to the callbacks; the code 7, 63 and 65 branches below replace this
        // listener with an expand toggle.
        holder.itemView.setOnClickListener(
                v -> onRowClick(holder, code, v)
        );


        // Every section and the arrow are reset before the selection is applied, so a recycled
        // holder that showed an expanded row does not carry that state over.
        holder.policiesLayout.setVisibility(View.GONE);
        holder.appSettingsLayout.setVisibility(View.GONE);
        holder.customerSupportLayout.setVisibility(View.GONE);
        holder.arrowImage.setImageResource(R.drawable.arrow_right);

        if (position == selectedPosition) {
            // Expand the section of the selected row
            if (code == 7) {
                holder.customerSupportLayout.setVisibility(View.VISIBLE);
            } else if (code == 63) {
                holder.policiesLayout.setVisibility(View.VISIBLE);
            } else if (code == 65) {
                holder.appSettingsLayout.setVisibility(View.VISIBLE);
            }
            holder.arrowImage.setImageResource(R.drawable.down_arrow);
        }

        if (items.get(position).getCode() == 7) {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle example: with row 2 expanded, tapping row 5 sets previous to 2 and
                    // selected to 5 and rebinds both; tapping row 5 again sets selected to -1 and
                    // rebinds row 5. The position used is the one captured at bind time.
                    previousPosition = selectedPosition;
                    if (selectedPosition == position)
                        selectedPosition = -1;
                    else {
                        selectedPosition = position;
                        if(PreferenceConnector.isLoggedIn(context)) {
                            // Scrolls the drawer only for a logged-in user; the code-65 row
                            // scrolls in either case.
                            NavigationFragment.scrollViewToOffset(scrollView);
                        }
                    }

                    // Refresh the previously and newly selected rows
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);

                }
            });

            holder.chatLayout.setOnClickListener(new AuthOnClickWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(context)) {
                        AuthOnClickWrapper.openChat(context);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).closeDrawer();
                        }
                        clearSelection();
                    } else {
                        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                }
            }, context, true));

            // Method references to shared handlers, which hold the same network check, drawer
            // close and clearSelection steps as the chat handler.
            holder.callLayout.setOnClickListener(this::openCustomerCare);

            holder.ticketLayout.setOnClickListener(this::openCreateTicket);
        }
        if (items.get(position).getCode() == 63) {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousPosition = selectedPosition;
                    if (selectedPosition == position)
                        selectedPosition = -1;
                    else {
                        selectedPosition = position;
                        if(PreferenceConnector.isLoggedIn(context)) {
                            NavigationFragment.scrollViewToOffset(scrollView);
                        }
                    }

                    // Refresh the previously and newly selected rows
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);

                }
            });

            // The four policy sub-rows differ only in the URL and the navigation.item.id extra
            // passed to WebDetailView; each URL is built for the storeid preference, which
            // defaults to "1".
            holder.aboutUsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, WebDetailView.class);
                        intent.putExtra("web.url", StaticUrlUtils.getAboutUsUrl(context,PreferenceConnector.getString(context, "storeid", "1")));
                        intent.putExtra("navigation.item.id", 5);
                        context.startActivity(intent);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).closeDrawer();
                        }
                        clearSelection();
                    } else {
                        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.shippingPolicyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, WebDetailView.class);
                        intent.putExtra("web.url", StaticUrlUtils.getShippingPolicyUrl(context,PreferenceConnector.getString(context, "storeid", "1")));
                        intent.putExtra("navigation.item.id", 8);
                        context.startActivity(intent);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).closeDrawer();
                        }
                        clearSelection();
                    } else {
                        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, WebDetailView.class);
                        intent.putExtra("web.url", StaticUrlUtils.getPrivacyPolicyUrl(context,PreferenceConnector.getString(context, "storeid", "1")));
                        intent.putExtra("navigation.item.id", 53);
                        context.startActivity(intent);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).closeDrawer();
                        }
                        clearSelection();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.refundPolicyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, WebDetailView.class);
                        // Refund policy has no dedicated URL helper and goes through getPageUrl
                        // with the return-policy page name.
                        intent.putExtra("web.url", StaticUrlUtils.getPageUrl(context,PreferenceConnector.getString(context, "storeid", "1"), "return-policy"));
                        intent.putExtra("navigation.item.id", 54);
                        context.startActivity(intent);
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).closeDrawer();
                        }
                        clearSelection();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (items.get(position).getCode() == 65) {
            holder.arrowImage.setVisibility(View.VISIBLE);

            hasSubscribeRow = true;

            // The block shows the chosen country and language each time the row is bound (a tap
            // rebinds the row, and the list may bind it into another holder). The flag is loaded on
            // each bind too, from the webSite read once in the constructor, where the store list holds it.
            holder.countryText.setText(PreferenceConnector.getCountryName(context));
            holder.languageText.setText(PreferenceConnector.getUserLanguageName(context));
            if (webSite != null) {
                Glide.with(context).load(webSite.getFlag()).into(holder.flagImage);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousPosition = selectedPosition;
                    if (selectedPosition == position)
                        selectedPosition = -1;
                    else {
                        selectedPosition = position;
                        // Unlike the code 7 and 63 rows, this scrolls whether or not the user is
                        // logged in.
                        NavigationFragment.scrollViewToOffset(scrollView);
                    }

                    // Refresh the previously and newly selected rows
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);

                    Glide.with(context).load(webSite.getFlag()).into(holder.flagImage);

                }
            });

            holder.countryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).closeDrawer();
                    }

                    // Does not start a second CountryListActivity over itself, but the drawer is
                    // still closed and the row collapsed in that case.
                    if(!(context instanceof CountryListActivity)) {
                        PreferenceConnector.saveBoolean(context, PreferenceConnector.keyIsNavigation, true);
                        Intent intent = new Intent(context, CountryListActivity.class);
                        context.startActivity(intent);
                    }
                    clearSelection();
                }
            });
            holder.languageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).closeDrawer();
                    }
                    if(!(context instanceof LanguageListActivity)) {
                        Intent intent = new Intent(context, LanguageListActivity.class);
                        context.startActivity(intent);
                    }
                    clearSelection();
                }
            });

            // Whether this row is visible was fixed when the holder was created.
            holder.dataUsageRow.setOnClickListener(this::openPrivacySettings);
        }
        if(items.get(position).getCode()==64){
            // A disabled view does not deliver clicks, so the row listener set above never fires
            // here and only the switch takes input.
            holder.itemView.setEnabled(false);
            holder.arrowImage.setVisibility(View.GONE);

            holder.newsletterSwitch.setVisibility(View.VISIBLE);

            // Ignore switch callbacks while the stored state is being restored
            final boolean[] ignoreToggle = {true};

            // Drops any listener a recycled holder still carries before anything changes the
            // switch.
            holder.newsletterSwitch.setOnCheckedChangeListener(null);

            // Timeline from the bind: the listener is attached at once but ignored, at about 500
            // ms the stored state is applied and its change event is ignored, and from about 600
            // ms user toggles are handled.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {

                restoreSwitchChecked(ignoreToggle, holder);

            },500);

            holder.newsletterSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->  {
                        onSwitchToggled(ignoreToggle, holder, buttonView, isChecked);
            });
        }
        else {
            // Every row except code 64 shows the arrow, whether or not it expands.
            holder.arrowImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adopts the caller's list by reference, so later changes to that list are seen by the
     * adapter.
     */
    public void setItems(ArrayList<NavigationData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Copies into the list the adapter already holds; passing that same list empties it, because
     * clear runs before addAll.
     */
    public void replaceItems(ArrayList<NavigationData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called after each sub-row action so the expanded section collapses.
     */
    public final void clearSelection() {
        // Only do anything if something was actually selected
        if (selectedPosition != -1) {
            int previous = selectedPosition;
            selectedPosition = -1;

            // Update only the row that changed
            notifyItemChanged(previous);
        }
    }
    /**
     * Every plain row tap reaches the callbacks through here, with the row's code.
     */
    public final void onItemClick(int code, int position, View v) {
        callbacks.onItemClicked(code, position, v);
    }

    public final void onRowClick(
            ViewHolder holder,
            int code,
            View v
    ) {
        // Reads the position at click time rather than the bound one, so the tap follows later
        // moves; NO_POSITION, as for a holder being removed or a pending layout, drops the tap.
        int adapterPosition = holder.getAdapterPosition();

        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        onItemClick(code, adapterPosition, v);
    }
    /**
     * Sub-row views are looked up inside the section layout that contains them, so each lookup is
     * scoped to its own section.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView arrowImage;
        public TextView titleText;
        public MySwitch newsletterSwitch;
        public TextView descriptionText;
        public LinearLayout customerSupportLayout;
        public LinearLayout appSettingsLayout;
        public LinearLayout policiesLayout;
        public ImageView navigationImage;
        public View aboutUsLayout;
        public View shippingPolicyLayout;
        public View privacyPolicyLayout;
        public View refundPolicyLayout;

        public View countryRow;
        public View languageRow;
        public View dataUsageRow;

        public View chatLayout;
        public View callLayout;
        public View ticketLayout;
        public TextView countryText;
        public TextView languageText;
        public AppCompatImageView flagImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Writes the adapter's context field, not a field of the holder.
            context = itemView.getContext();
            arrowImage = itemView.findViewById(R.id.arrow_image);
            navigationImage = itemView.findViewById(R.id.image_navigation);
            titleText = itemView.findViewById(R.id.txtView);
            descriptionText = itemView.findViewById(R.id.txtView_desc);
            newsletterSwitch = (MySwitch) itemView.findViewById(R.id.newslater);
            customerSupportLayout = itemView.findViewById(R.id.expand_customer_support);
            appSettingsLayout = itemView.findViewById(R.id.expand_app_setting);
            policiesLayout = itemView.findViewById(R.id.expand_policies);

            countryRow = appSettingsLayout.findViewById(R.id.country);
            languageRow = appSettingsLayout.findViewById(R.id.language);
            dataUsageRow = appSettingsLayout.findViewById(R.id.data_usage);


            countryText = appSettingsLayout.findViewById(R.id.txtView_country);
            languageText = appSettingsLayout.findViewById(R.id.txtView_language);
            flagImage = appSettingsLayout.findViewById(R.id.image_view_flag);

            chatLayout = customerSupportLayout.findViewById(R.id.chat_layout);
            callLayout = customerSupportLayout.findViewById(R.id.call_layout);
            ticketLayout = customerSupportLayout.findViewById(R.id.ticket_layout);

            aboutUsLayout = policiesLayout.findViewById(R.id.about_ubuy_layout);
            shippingPolicyLayout = policiesLayout.findViewById(R.id.shipping_policy_layout);
            privacyPolicyLayout = policiesLayout.findViewById(R.id.privacy_policy_layout);
            refundPolicyLayout = policiesLayout.findViewById(R.id.refund_policy_layout);

            String amazonStoreValue = PreferenceConnector.getAmazonStoreValue(context);
            // The data-usage row shows only when getAmazonStoreValue is non-empty and the store is
            // neither KW nor GCC, compared case-insensitively; this is decided once per holder, so
            // a changed preference shows only in holders created later.
            if(amazonStoreValue != null &&
                    !amazonStoreValue.isEmpty() &&
                    !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")
                    && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
                dataUsageRow.setVisibility(View.VISIBLE);
            } else {
                dataUsageRow.setVisibility(View.GONE);
            }

        }

    }

    /**
     * When the current screen is already NewCustomerCareActivity, it closes that screen's drawer
     * instead of starting it again; otherwise it starts it with NEW_TASK and CLEAR_TOP. Without a
     * network, only a toast is shown and the row stays expanded.
     */
    public final void openCustomerCare(View view) {
        if (Utils.isNetworkAvailable(context)) {

            if (context != null && !(context instanceof NewCustomerCareActivity)) {
                Intent intent = new Intent(context, NewCustomerCareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(intent);
            }else if (context != null && context instanceof NewCustomerCareActivity) {
                NewCustomerCareActivity activity = ((NewCustomerCareActivity) context);
                if(activity.drawerLayout != null) {
                    activity.drawerLayout.closeDrawer(GravityCompat.START);
                }
            }

            if (context instanceof BaseActivity) {

                ((BaseActivity) context).closeDrawer();
            }

            clearSelection();
        } else {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts CreateTicketActivity even when it is the current screen, unlike the country,
     * language, privacy and customer-care handlers.
     */
    public final void openCreateTicket(View view) {
        if (Utils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, CreateTicketActivity.class);
            context.startActivity(intent);

            if (context instanceof BaseActivity) {
                ((BaseActivity) context).closeDrawer();
            }

            clearSelection();
        } else {
            Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The drawer is closed before the activity check, so a tap made from PrivacySettingsActivity
     * itself only closes the drawer.
     */
    public final void openPrivacySettings(View view) {
        if (Utils.isNetworkAvailable(context)) {

            if (context instanceof BaseActivity) {
                ((BaseActivity) context).closeDrawer();
            }

            if(!(context instanceof PrivacySettingsActivity)) {
                Intent intent = new Intent(context, PrivacySettingsActivity.class);
                context.startActivity(intent);
            }
            clearSelection();
        } else {
            Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The flag is set again first because setChecked fires the listener; callbacks resume 100 ms
     * later.
     */
    public final void restoreSwitchChecked(boolean[] ignoreToggle, ViewHolder holder) {
        ignoreToggle[0] = true;

        holder.newsletterSwitch.setChecked(PreferenceConnector.getBoolean2(context, PreferenceConnector.subscribedStatus, false));

        new Handler(Looper.getMainLooper())
                .postDelayed(() -> ignoreToggle[0] = false, 100);


    }

    /**
     * Cancel dismisses the dialog, sets subscribeChecked false and unchecks the switch; that
     * uncheck re-enters onSwitchToggled with false, which saves false and, because
     * subscribeChecked is now false, sends nothing. Button ids other than cancel and submit are
     * ignored.
     */
    public final void onEmailDialogAction(
            boolean isChecked,
            CompoundButton buttonView,
            ViewHolder holder,
            int buttonId,
            Dialog dialog
    ) {
        if (buttonId == R.id.cancel) {

            dialog.dismiss();

            subscribeChecked = false;

            holder.newsletterSwitch.setChecked(false);

        } else if (buttonId == R.id.submit) {

            EditText emailEdit = dialog.findViewById(R.id.email_id);

            String email = emailEdit.getText().toString();

            // The entered text is stored before it is checked, so an invalid address is saved as
            // well.
            PreferenceConnector.setString(context,"subscribeEmail",email);

            // An empty or invalid address leaves the dialog open and sends no callback, and the
            // switch stays checked.
            if (!email.isEmpty()
                    && Utils.isValidEmail(email)) {

                dialog.dismiss();

                subscribeChecked = true;

                String finalEmail = email;
                callbacks.onNewsletterToggled(isChecked, buttonView, finalEmail);
            }

        }
    }

    /**
     * Saves the new state before deciding, so the preference follows the switch even when no
     * callback is sent. A logged-in user is reported with the account email, a guest turning it on
     * is asked for an email, and a guest turning it off is reported with the stored subscribeEmail
     * only while subscribeChecked is true.
     */
    public final void onSwitchToggled(
            boolean[] ignoreToggle,
            ViewHolder holder,
            CompoundButton buttonView,
            boolean isChecked
    ) {
        if (ignoreToggle[0]) {
            return;
        }

        PreferenceConnector.saveBoolean(context, PreferenceConnector.subscribedStatus, isChecked);

        if (PreferenceConnector.isLoggedIn(context)) {
            callbacks.onNewsletterToggled(isChecked, buttonView, PreferenceConnector.getUserEmail(context));
        } else if (isChecked) {

            DialogUtils.showNewsletterDialog(
                    context,
                    (buttonId, dialog) ->
                            onEmailDialogAction(
                                    isChecked,
                                    buttonView,
                                    holder,
                                    buttonId,
                                    dialog
                            ),
                    R.string.enter_code,
                    R.string.please_enter_email,
                    R.string.enter_name
            );

        } else if (subscribeChecked && !isChecked) {

            // Uses the email saved by the dialog, or an empty string if none was ever entered.
            callbacks.onNewsletterToggled(isChecked, buttonView, PreferenceConnector.getString(context, "subscribeEmail", ""));

        }
    }
}
