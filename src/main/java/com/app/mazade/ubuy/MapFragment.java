/*
 * Puts the map view created by SupportMapFragment inside a TouchableWrapper and returns the
 * wrapper as the fragment's root, so touches on the map pass through it. updateListener is handed
 * to the wrapper only if it is set before onCreateView runs. getView returns the inner map view,
 * not the wrapper.
 */
package com.app.mazade.ubuy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.custom.view.TouchableWrapper;
import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment {


    public View mapView;
    public TouchableWrapper touchableWrapper;
    public TouchableWrapper.UpdateMapAfterUserInterection updateListener;

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        if(updateListener != null) {
            touchableWrapper = new TouchableWrapper(getActivity(),updateListener);
        } else {
            touchableWrapper = new TouchableWrapper(getActivity());
        }
        touchableWrapper.addView(mapView);
        return touchableWrapper;
    }
}
