/*
 * Declares an activity whose creation runs only the default setup and sets no layout.
 */
package com.app.mazade.ubuy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AppToureScreenActivity extends AppCompatActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
