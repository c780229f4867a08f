/*
 * Stand-in for the Freshchat SDK's conversations screen (see Freshchat.java): it shows the title
 * of the conversations the app asked for, and that no conversation has started yet.
 */
package com.freshchat.consumer.sdk;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ConversationsActivity extends AppCompatActivity {
    static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(TITLE) + "\nNo conversations yet");
        setContentView(text);
    }
}
