/*
 * An activity with no code of its own; all of its behaviour comes from Activity.
 */
package com.app.mazade.ubuy;

import android.app.Activity;

public class NewYearAlias extends Activity {
}
