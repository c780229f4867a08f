/*
 * Shows a driver's live position on a map. It listens to a Realtime Database node under
 * track/<driver_id> and moves a car marker. onCreate hosts the map fragment, reuses or creates a
 * named Firebase app, builds the references and calls subscribeToTrack. That call asks for the map
 * first, and once the map exists a value listener is attached. Each snapshot feeds updateLocation,
 * which stores only the newest point. A Handler loop every 3 seconds passes that point to
 * animateMarker, which slides and turns the marker and camera. The listener is detached in onStop
 * and reattached in onResume.
 */
package com.app.mazade.ubuy;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.mazade.ubuy.custom.view.TouchableWrapper;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telsavio.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TrackOrderMapActivity extends BaseActivity implements
        OnMapReadyCallback, TouchableWrapper.UpdateMapAfterUserInterection {
    /**
     * Requested together with request code 2; onRequestPermissionsResult reads their results in
     * this order.
     */
    public static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public Context context;
    public GoogleMap map;
    /**
     * Created by the first animateMarker call and only moved after that.
     */
    public Marker carMarker;
    /**
     * Created on the first location update to run the 3-second marker loop; onDestroy clears its
     * callbacks.
     */
    public Handler handler;

    /**
     * old* holds where the marker last settled, and new* the latest point received, which the
     * handler loop reads.
     */
    public double oldLat = 0, oldLng = 0, newLat = 0, newLng = 0;
    public FirebaseDatabase database;
    /**
     * The listener currently attached to trackRef. Each subscribe removes it before adding a new
     * one, so updates are not delivered twice.
     */
    public ValueEventListener orderTrackListener;
    public DatabaseReference trackRef, ordersRef;
    public SupportMapFragment mapFragment;
    public ValueEventListener driverLocationListener;
    public ChildEventListener childEventListener;
    /**
     * Set to the time of each animateMarker call, in epoch milliseconds.
     */
    public long lastUpdateMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        setContentView(R.layout.track_order_map_activity);
        setupNavigationDrawer(52, new Intent(this, TrackOrderMapActivity.class));
        context = this;
        rootView.findViewById(R.id.compose_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
        PreferenceConnector.getString2(context, "gcm_key", "").equalsIgnoreCase("");

        getSupportFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        // commitAllowingStateLoss lets the fragment swap go ahead even if instance state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();

        View initBottomBar = rootView.findViewById(R.id.bottomBar);
        // The layout may have no bottomBar, hence the null check.
        if(initBottomBar != null) {
            initBottomBar.setVisibility(View.GONE);
        }

        // Options for a separate app, used only when the loop below finds no app with a matching
        // name.
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey("YOUR_API_KEY")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setDatabaseUrl("https://tracking-db.example")
                .setProjectId("YOUR_PROJECT_ID").build();

        FirebaseApp secondaryApp = null;
        List<FirebaseApp> firebaseApps = FirebaseApp.getApps(this);
        for (FirebaseApp firebaseApp : firebaseApps) {
            LOG.logMessage("FirebaseApp name: " + firebaseApp.getName());
            // Names are compared ignoring case. With several matches, the last one in the list is
            // kept.
            if (firebaseApp.getName().equalsIgnoreCase("Driverapp") || firebaseApp.getName().equalsIgnoreCase("Driver-app") || firebaseApp.getName().equalsIgnoreCase("DEFAULT")) {
                secondaryApp = firebaseApp;
            }
        }
        if(secondaryApp == null) {
            // Registering under Driver-app lets a later onCreate find it in the loop, instead of
            // initializing the same name again, which FirebaseApp rejects with an exception.
            secondaryApp = FirebaseApp.initializeApp(getApplicationContext(), options, "Driver-app");
        }
        database = FirebaseDatabase.getInstance(secondaryApp);
        LOG.logMessage("Driver id" + intent.getStringExtra("driver_id"));

        // The driver_id extra picks which driver's node is followed; the node holds lat and lng
        // values.
        trackRef = database.getReference().child("track").child(intent.getStringExtra("driver_id"));
        ordersRef = database.getReference().child("Orders");
        driverLocationListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String, Object> hashMap2 = (HashMap<String, Object>) dataSnapshot.getValue();
                // Coordinates are parsed from their string form, so both numeric and
                // numeric-string values work.
                updateLocation(Double.parseDouble(hashMap2.get("lat").toString()), Double.parseDouble(hashMap2.get("lng").toString()));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LOG.logMessage("databaseError "+databaseError.getMessage());
                LOG.logMessage("databaseError "+databaseError.getDetails());
            }
        };
        childEventListener = new ChildEventListener(){
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // On first creation map is still null, so this only requests the map; the listener is
        // attached in onMapReady.
        subscribeToTrack();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onUserInteraction() {

    }

    /**
     * Returns a heading in degrees, with 0 north and turning clockwise, from start to end. It
     * treats the latitude and longitude deltas as flat sides. The signs of the deltas pick the
     * quadrant, and atan of the longitude change over the latitude change gives the angle within
     * it. Example: (0,0) to (1,1) takes the first branch, and atan(1) gives 45. (1,0) to (0,0)
     * takes the third branch, and atan(0) plus 180 gives 180, due south. The four tests together
     * cover every ordering of the coordinates.
     */
    public final float computeBearing(LatLng start, LatLng end) {
        float bearing = -1;

        double op = Math.abs(start.latitude - end.latitude);
        double ap = Math.abs(start.longitude - end.longitude);
        if (start.latitude < end.latitude && start.longitude < end.longitude) {
            bearing = (float) Math.toDegrees(Math.atan(ap / op));
        } else if (start.latitude >= end.latitude && start.longitude < end.longitude) {
            bearing = (float) ((90 - Math.toDegrees(Math.atan(ap / op))) + 90);
        } else if (start.latitude >= end.latitude && start.longitude >= end.longitude) {
            bearing = (float) (Math.toDegrees(Math.atan(ap / op)) + 180);
        } else if (start.latitude < end.latitude && start.longitude >= end.longitude) {
            bearing = (float) ((90 - Math.toDegrees(Math.atan(ap / op))) + 270);
        }

        return bearing;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the request made in onMapReady. The my-location layer is enabled only when
        // both permissions were granted, and map is already set by then.
        if (requestCode == 2) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                    return;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching stops database updates while hidden; onResume attaches a fresh listener.
        if(orderTrackListener != null)
            trackRef.removeEventListener(orderTrackListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate may request the map again; onMapReady removes any
        // earlier listener first, so only one stays attached.
        subscribeToTrack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // Removing all callbacks ends the 3-second loop, which otherwise keeps reposting while
            // the activity is not finishing.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Reached through getMapAsync in subscribeToTrack. It attaches the same listener that
        // subscribeToTrack builds once the map exists.
        map = googleMap;
        if(orderTrackListener != null) {
            trackRef.removeEventListener(orderTrackListener);
        }

        orderTrackListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String, Object> hashMap2 = (HashMap<String, Object>) dataSnapshot.getValue();
                // A missing node yields a null value, which is skipped.
                if(hashMap2 != null) {
                    updateLocation(Double.parseDouble(hashMap2.get("lat").toString()), Double.parseDouble(hashMap2.get("lng").toString()));
                    // Once the activity is finishing, the listener detaches itself after handling
                    // this snapshot.
                    if (isFinishing()) {
                        trackRef.removeEventListener(this);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        trackRef.addValueEventListener(orderTrackListener);

        // This zoom persists, because every animation frame reuses the camera's current zoom.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);

        } else {
            // The answer comes back in onRequestPermissionsResult under code 2.
            ActivityCompat.requestPermissions(this, locationPermissions, 2);
        }
    }

    /**
     * Attaches the location listener if the map is ready. Otherwise it asks for the map, and
     * onMapReady attaches the listener. Repeated calls replace the listener rather than add
     * another.
     */
    public final void subscribeToTrack() {
        if(map == null) {
            mapFragment.getMapAsync(this);
        } else {
            if (orderTrackListener != null) {
                trackRef.removeEventListener(orderTrackListener);
            }

            orderTrackListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    HashMap<String, Object> hashMap2 = (HashMap<String, Object>) dataSnapshot.getValue();
                    if (hashMap2 != null) {
                        updateLocation(Double.parseDouble(hashMap2.get("lat").toString()), Double.parseDouble(hashMap2.get("lng").toString()));
                        if (isFinishing()) {
                            trackRef.removeEventListener(this);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            trackRef.addValueEventListener(orderTrackListener);
        }
    }

    /**
     * Only records the newest point. The first call starts a Handler loop that every 3 seconds
     * animates toward whichever point is latest, so points that arrive within one cycle are passed
     * over.
     */
    public void updateLocation(double lat, double lng) {
        newLat = lat;
        newLng = lng;
        if(handler == null) {
            // The Handler is bound to the looper of the thread that first calls updateLocation.
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        animateMarker(newLat, newLng);
                        // The 3000 ms period matches the animation duration in animateMarker, so
                        // each slide normally ends before the next begins.
                        handler.postDelayed(this, 3000);
                    }
                }
            });
        }
    }

    /**
     * The first call places a flat car marker and records its spot as the old point. Later calls
     * with a changed point animate over 3 seconds from the old point to the new one, turning
     * toward the computed bearing and keeping the camera centred on the marker.
     */
    public void animateMarker(final double lat, final double lng){
        LOG.logMessage("(New "+lat+","+lng+")"+"(Old "+oldLat+","+oldLng+")");
        if(carMarker == null) {
            LatLng latLng = new LatLng(lat, lng);
            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)));
            oldLat = lat;
            oldLng = lng;
        } else {
            // Captured before animating, so the turn starts from the marker's current heading.
            final float startRotation = carMarker.getRotation();
            boolean update = false;
            // An unchanged point starts no animation; only lastUpdateMillis moves.
            if(lng != oldLng || lat != oldLat) {
                update = true;
            }
            if(update) {
                LatLng finalPosition = new LatLng(lat, lng);
                float bearing = computeBearing(new LatLng(oldLat, oldLng), finalPosition);
                final LatLng startPos = new LatLng(oldLat, oldLat);
                final LatLng stopPos = new LatLng(lat, lat);

                final LatLngInterpolator.LinearFixed latLngInterpolator = new LatLngInterpolator.LinearFixed();
                final float endRotation = bearing;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(3000); // duration 3 second
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float elapsedTime = animation.getAnimatedFraction();
                        // Position is interpolated linearly from the old point. For example, old
                        // lat 10, new lat 12 at fraction 0.25 gives (12 - 10) * 0.25 + 10 = 10.5.
                        double tlng = (lng - oldLng) * elapsedTime + oldLng;
                        double tlat = (lat - oldLat) * elapsedTime + oldLat;
                        LatLng latLng = new LatLng(tlat, tlng);
                        // Anchoring at the centre makes the marker rotate about its middle rather
                        // than its bottom edge.
                        getCarMarker(TrackOrderMapActivity.this).setAnchor(0.5f, 0.5f);
                        getCarMarker(TrackOrderMapActivity.this).setRotation(interpolateHeading(elapsedTime, startRotation, endRotation));
                        getCarMarker(TrackOrderMapActivity.this).setPosition(latLng);
                        map.animateCamera(
                                CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(map.getCameraPosition().zoom).build()));
                        // The old point advances only on the final frame, so the next slide starts
                        // where this one ended.
                        if(elapsedTime >= 1) {
                            oldLat = lat;
                            oldLng = lng;
                        }
                    }
                });

                valueAnimator.start();
            }
        }
        lastUpdateMillis = Calendar.getInstance().getTimeInMillis();
    }
    /**
     * Forwards to interpolateAngle for the marker's rotation.
     */
    public static float interpolateHeading(float fraction, float startAngle,
                                                             float endAngle) {
        return interpolateAngle(fraction, startAngle, endAngle);
    }

    public static float interpolateAngle(float fraction, float startAngle,
                                          float endAngle) {
        // Calculate the difference between the two angles, accounting for the
        // wrap-around if necessary
        float diff = (endAngle - startAngle + 360) % 360;
        // Folding differences above 180 into negatives makes the turn take the shorter way. For
        // example, start 350 and end 10 gives diff (10 - 350 + 360) % 360 = 20. At fraction 0.5
        // that is 0.5 * 20 + 350 = 360, which maps to 0.
        diff = (diff > 180) ? diff - 360 : diff;

        float rotationAngleValue = fraction * diff + startAngle;
        // Adding 360 before the modulo keeps the result within 0 to 360 for values down to -360,
        // since Java's % keeps the sign of the left operand.
        return (rotationAngleValue + 360) % 360;
    }

    /**
     * Static accessor that the animation listener uses to reach the activity's current marker.
     */
    public static Marker getCarMarker(TrackOrderMapActivity trackOnMapActivity) {
        return trackOnMapActivity.carMarker;
    }

    public interface LatLngInterpolator {
        class LinearFixed {
        }
    }
}
