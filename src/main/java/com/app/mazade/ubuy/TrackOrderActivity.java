/*
 * Order-tracking screen that reads an order id and opens WebDetailView on a tracking path built
 * from the URL-encoded id and the user's language code. When the trimmed input is empty, a toast
 * is shown instead.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.UrlConfig;
import com.app.mazade.ubuy.utils.Utils;
import com.telsavio.R;

public class TrackOrderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);

        setupNavigationDrawer(27, new Intent(this, TrackOrderMapActivity.class));


        initSubmitButton();
    }

    public void initSubmitButton() {
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, WebDetailView.class);
                if (((EditText) findViewById(R.id.order_id)).getText().toString().trim().length() > 0) {

                    // The emptiness check uses the trimmed text, but the encoded id is the text as
                    // typed, surrounding spaces included.
                    intent.putExtra("web.url", "trackorder/index/trackorderapp/order_id/" + UrlConfig.urlEncode(((EditText) findViewById(R.id.order_id)).getText().toString()) + "/language/" +
                            LanguegeCountaryActivity.languageCodes[Utils.getUserLanguageIndex(appContext)]);
                    startActivity(intent);

                } else {
                    MyToast.show(appContext, getString(R.string.p_enter_order_id), false);
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


}
