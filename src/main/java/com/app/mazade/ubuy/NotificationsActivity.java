/*
 * Shows the notifications kept in NotificationDatabase as a sticky-header list and lets the user
 * clear them or open their links. onCreate and the clear action both read the table through
 * storedNotifications. Each then shows either the list or the no_product message, depending on
 * whether any rows came back. Clearing asks for confirmation, deletes every row and reloads.
 * Tapping an item with a non-blank link passes it to handleDeepLink in an Intent under "url".
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.adapter.NotificationAdapter;
import com.app.mazade.ubuy.custom.view.StickyHeaderLayoutManager;
import com.app.mazade.ubuy.data.NotificationDataList;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.data.NotificationData;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsavio.R;
import com.telsavio.db.NotificationDatabase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationsActivity extends DeepLinkActivity implements AdaptreCallbacksStringValue {


    public Context context;
    public NotificationAdapter adapter;
    public TextView clearButton;
    public TextView headingView;
    public ArrayList notifications;
    public EasyRecyclerView recyclerView;

    private void initState() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notifications);
        context = this;
        setupNavigationDrawer(4, new Intent(this,NotificationsActivity.class));

        initState();

        // The clear action reuses the add_address view, and onClick tests for that id.
        clearButton = findViewById(R.id.add_address);
        headingView = findViewById(R.id.heading);
        headingView.setText(R.string.navigation_notifications);
        ((TextView) findViewById(R.id.no_product)).setText(R.string.no_notification_received_yet);
        recyclerView = findViewById(R.id.address_list);
        adapter = new NotificationAdapter(this, this ,new NotificationDataList());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        // Items are separated by a 1 dp line coloured #E3E2E2.
        int xSmallPadding = (int) Utils.dpToPixels(1.0f, this);
        SpaceDecorationList spaceDecorationList = new SpaceDecorationList(xSmallPadding, Color.parseColor("#E3E2E2"));
        recyclerView.addItemDecoration(spaceDecorationList);
        clearButton.setOnClickListener(this);
        clearButton.setText(R.string.clear);
        notifications = storedNotifications();
        if (notifications != null && notifications.size() != 0) {
            ((TextView) findViewById(R.id.no_product)).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            ((TextView) findViewById(R.id.no_product)).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setNotificationData(notifications);
    }

    @Override
    public void onClick(View v) {
        // With no notifications, a tap does nothing and no dialog opens.
        if (v.getId() == R.id.add_address && notifications != null && notifications.size() > 0) {
            DialogUtils.showChangeStoreTextDialog(NotificationsActivity.this, new ImageChoose() {
                @Override
                public void onChoose(int rowNumber) {
                    if (rowNumber == R.id.yes) {
                        // A null where clause deletes every row of the table.
                        NotificationDatabase.Companion.getDatabase(context).getWritableDatabase().delete("notifications", null, null);
                        // The table is read again rather than the list being emptied, so what is
                        // shown matches what is stored.
                        notifications = storedNotifications();
                        if(notifications!=null && notifications.size()!=0) {
                            ((TextView) findViewById(R.id.no_product)).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            ((TextView) findViewById(R.id.no_product)).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        adapter.setNotificationData(notifications);
                    }
                }
            },getString(R.string.clear_notificatiom_message));
        }
    }

    /**
     * The notifications the app keeps (MyFirebaseMessagingService stores each push it shows), oldest
     * first, as this list's items: a basic notification with its title, text, picture and link,
     * under the day it came.
     */
    public ArrayList<NotificationData> storedNotifications() {
        ArrayList<NotificationData> list = new ArrayList<>();
        Gson gson = new Gson();
        // try-with-resources closes the cursor even if a row fails to convert.
        try (Cursor row = NotificationDatabase.Companion.getDatabase(this).getWritableDatabase()
                .query("SELECT Title, SubTitle, Image, Url, CreateDate FROM notifications ORDER BY CreateDate")) {
            // Column order in the query fixes the indices 0 to 4 read below.
            while (row.moveToNext()) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "basic");
                item.addProperty("title", row.getString(0));
                item.addProperty("message", row.getString(1));
                item.addProperty("imageUrl", row.getString(2));
                item.addProperty("deepLink", row.getString(3));
                // CreateDate is read as epoch milliseconds and formatted as a date only, in the
                // device's default locale and time zone, so items from the same day get the same
                // string.
                item.addProperty("qgTimestamp", DateFormat.getDateInstance().format(new Date(row.getLong(4))));
                // Gson maps the JsonObject's property names onto the fields of NotificationData.
                list.add(gson.fromJson(item, NotificationData.class));
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(int i, String link, View view) {
        // Null, empty and whitespace-only links are ignored.
        if (link != null && link.trim().length() != 0) {
            final Intent data = new Intent();
            data.putExtra("url", link);
            handleDeepLink(data);
        }
    }
}
