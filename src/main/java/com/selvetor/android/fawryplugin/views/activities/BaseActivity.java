/*
 * Gives the plugin's screens a shared shell: it inflates activity_base, installs its toolbar as
 * the action bar with the title hidden, and looks up the frame container that fragments are placed
 * into. It also declares intent extra keys, error-display codes and the container id that UiUtils
 * uses by default.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.Logger;

public class BaseActivity extends AppCompatActivity {

    public static final String MERCHANT_ID = "merchant_id";
    public static final String CART_ITEMS_KEY = "cart_items";
    public static final String CUSTOMER_MOBILE_NUMBER = "customer_mobile_number";
    public static final String UUID_KEY = "uuid";
    public static final String LANGUAGE = "language";
    public static final String CUSTOMER_EMAIL = "customer_email";
    public static final int SHOW_ERROR_DIALOG = 1;
    public static final int SHOW_ERROR_TOAST = 2;
    public static final int SHOW_NO_ERROR = 0;
    /**
     * UiUtils uses this as its default fragment container and reads it back in getCurrentFragment,
     * so every screen's fragments share this one frame.
     */
    public static final int FRAME_LAYOUT_CONTAINER = R.id.frame_layout_container;
    private FrameLayout frameLayout;
    private Toolbar toolbar;
    private View rootView;

    private void initAppBar() {
        try {
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (IllegalStateException ex) {
            Logger.log(ex);
        }

    }

    private void initViews() {
        frameLayout = (FrameLayout) findViewById(FRAME_LAYOUT_CONTAINER);
        rootView = findViewById(R.id.base_activity_root_view);
    }

    public View getActivityView() {
        // Returns null until onCreate has run.
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initAppBar();

        initViews();

    }

}
