/*
 * An Activity subclass with no code or behavior of its own.
 */
package com.app.mazade.ubuy;

import android.app.Activity;

public class CyberMondayAlias extends Activity {
}
