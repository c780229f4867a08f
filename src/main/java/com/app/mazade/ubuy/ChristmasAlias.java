/*
 * An Activity subclass that declares no members, so it behaves exactly like the framework
 * Activity.
 */
package com.app.mazade.ubuy;

import android.app.Activity;

public class ChristmasAlias extends Activity {
}
