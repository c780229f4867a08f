/*
 * Frame layout that sits over a Google map, reports longer presses to a listener and passes
 * touches on to a custom info window view drawn over a marker. Each touch first updates the
 * down/up timing. If marker, map and infoWindow are all set and the marker's info window is shown,
 * a copy of the event shifted into the info window's coordinates goes to that view. The normal
 * child dispatch runs only when it isn't consumed. map and offsetY are public fields the caller
 * must set; setMarkerWithInfoWindow supplies the other two.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class TouchableWrapper extends FrameLayout {
    public UpdateMapAfterUserInterection listener;
    public long lastDownTime = 0;
    public Marker marker;
    public View infoWindow;
    public GoogleMap map;
    public int offsetY;

    public interface UpdateMapAfterUserInterection {
        public void onUserInteraction();
    }

    public TouchableWrapper(Context context) {
        super(context);
        try {
            // This constructor needs the context itself to implement the listener interface;
            // otherwise it rethrows with a clearer message.
            listener = (UpdateMapAfterUserInterection) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    "UpdateMapAfterUserInterection");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A press held over 200 ms, e.g. down at 1000 and up at 1350, counts as a user
            // interaction; quicker taps don't notify.
            if (SystemClock.uptimeMillis() - lastDownTime > 200)
                listener.onUserInteraction();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN)
            lastDownTime = SystemClock.uptimeMillis();
        boolean dispatchTouchEvent;
        // Forward the touch to the info window view shown above the marker
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent infoWindowEvent = MotionEvent.obtain(event);
            // With a window 200 wide and 100 high and offsetY 30, a touch exactly on the marker
            // arrives at (100, 130), so the window's bottom centre is taken to sit 30 px above the
            // marker.
            infoWindowEvent.offsetLocation(-point.x + (infoWindow.getWidth() / 2),
                    -point.y + infoWindow.getHeight() + offsetY);
            dispatchTouchEvent = infoWindow.dispatchTouchEvent(infoWindowEvent);
            // Returns the obtained copy to the pool; the original event is still dispatched below.
            infoWindowEvent.recycle();
        } else
            dispatchTouchEvent = false;
        // Short-circuit: when the info window consumes the touch, the children beneath never see
        // it.
        return dispatchTouchEvent || super.dispatchTouchEvent(event);
    }

    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }
    
    /**
     * Takes the listener directly, so the context need not implement it.
     */
    public TouchableWrapper(Context context, UpdateMapAfterUserInterection listener) {
        super(context);
        this.listener = listener;
    }
}
