/*
 * Help menu fragment that opens customer care, live chat, a FAQ web page and support screens gated
 * by AuthOnClickWrapper. newInstance stores a section number and a contact flag as arguments.
 * onCreateView inflates the layout and wires each button. onViewCreated then reads the contact
 * flag and, when it is set, taps the tickets button in code so the user lands on their tickets
 * straight away.
 */
package com.zendesk.rememberthedate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.mazade.ubuy.NewCustomerCareActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.telsavio.R;

public class HelpFragment extends Fragment {

    /**
     * Values go into the arguments bundle rather than fields, so they survive the fragment being
     * recreated and can be read back in onViewCreated.
     */
    public static HelpFragment newInstance(int sectionNumber,boolean openTickets) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putBoolean("contact",openTickets);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main1, container, false);
        // The application context is captured once and shared by the wrappers and the live chat
        // call. The activity is attached while the view is being created.
        final Context ctx = getActivity().getApplicationContext();
        // The WhatsApp entry stays hidden on this screen.
        root.findViewById(R.id.whats_app).setVisibility(View.GONE);
        root.findViewById(R.id.customer_care).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(getActivity(),NewCustomerCareActivity.class);
                startActivity(intent);
            }
        });


        // Live chat is the only listener here whose wrapper gets the extra true argument.
        root.findViewById(R.id.live_chat).setOnClickListener(new AuthOnClickWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthOnClickWrapper.startLiveChat(ctx);
            }
        }, ctx, true));

        // The knowledge base, contact us and my tickets buttons all make the same
        // openAuthenticated call with the fragment's context, each behind its own wrapper.
        root.findViewById(R.id.fragment_main_btn_knowledge_base).setOnClickListener(
                new AuthOnClickWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthOnClickWrapper.openAuthenticated(getContext());
               }}, ctx)
        );

        root.findViewById(R.id.fragment_main_btn_contact_us).setOnClickListener(
                new AuthOnClickWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthOnClickWrapper.openAuthenticated(getContext());
                }
        }, ctx));

        root.findViewById(R.id.fragment_main_btn_faq_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FAQ skips the wrapper. It builds the URL from the saved store id, which falls
                // back to "1" when none is stored, and tags the page with navigation item id 6.
                Intent browse = new Intent(getActivity(), WebDetailView.class);
                browse.putExtra(("web.url"), StaticUrlUtils.buildUrl(getActivity(),
                        PreferenceConnector.getString2(getActivity(), "storeid", "1")));
                browse.putExtra("navigation.item.id", 6);
                startActivity(browse);

            }
        });

       root.findViewById(R.id.fragment_main_btn_my_tickets).setOnClickListener(
               new AuthOnClickWrapper(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               AuthOnClickWrapper.openAuthenticated(getContext());

            }
        }, ctx));
        root.findViewById(R.id.fragment_main_btn_rate_the_app).setOnClickListener(
                new AuthOnClickWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                },ctx)
        );
        return root;
    }

    // Opens the tickets screen right away when the fragment was created for contact.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to false when the key is absent.
        Boolean forContact = getArguments().getBoolean("contact", false);
        if(forContact){
            // performClick runs the tickets button's wrapped listener just as a user tap would, so
            // the wrapper's logic still runs before openAuthenticated.
            view.findViewById(R.id.fragment_main_btn_my_tickets).performClick();
        }
    }

}
