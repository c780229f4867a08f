/*
 * Shows a no-results screen whose continue-shopping button opens SearchViewActivity and finishes
 * the host activity, so going back does not return here.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;

public class NoResultFoundFragment extends BaseFragment {

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.cotinue_shpping:
                startActivity(new Intent(getHostActivity(), SearchViewActivity.class));
                // Finishing after the start takes the host activity off the back stack.
                getHostActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_no_result_found, container, false);

        View continueShopping = view.findViewById(R.id.cotinue_shpping);
        // The fragment itself is the click listener, and onClick matches the button by its id.
        continueShopping.setOnClickListener(this);


        return view;
    }
}
