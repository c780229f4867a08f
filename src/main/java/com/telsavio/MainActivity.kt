/*
 * Hosts a launcher screen that inflates activity_main in onCreate and then starts
 * com.app.mazade.ubuy.MainActivity with flags that clear the task. Back presses first close an
 * open start drawer. If no drawer is open, they pop navController's back stack once it has been
 * assigned. When neither applies, the first press shows a toast and a second press within two
 * seconds exits.
 */
package com.telsavio

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import com.app.mazade.ubuy.DeepLinkActivity
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.telsavio.db.DatabaseViewModel

class MainActivity : DeepLinkActivity(), InstallStateUpdatedListener {

    val updateRequestCode = 10010
    private var isUpdateCheckEnabled = true
    private val appVersionKey = "current_app_version"

    private var isCreated: Boolean = false
    private var lastBackPressTime = 0L

    private val databaseViewModel: DatabaseViewModel by viewModels()

    override fun onBackPressed() {
        // drawerLayout is dereferenced with !!, so a null drawer throws here before any other back
        // handling runs.
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout!!.closeDrawer(GravityCompat.START)
        } else if (!::navController.isInitialized || !navController.popBackStack()) {
            // a second back press within two seconds leaves the app
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                // Inside the window, default back handling finishes the activity; for example,
                // presses at 1000 ms and 2500 ms differ by 1500, which is under 2000, so the
                // second one exits.
                super.onBackPressed()
                return
            }
            // This press starts a new two-second window, and the toast asks for the confirming
            // press.
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this, getString(R.string.app_exit_toast), Toast.LENGTH_SHORT).show()
            return
        }
    }

    /**
     * No code in this class assigns it, so onBackPressed checks isInitialized to avoid
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    override fun onStateUpdate(state: InstallState) {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate, so it already reads true while base-class creation runs.
        isCreated = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // hand over to the main activity of the com.app.mazade.ubuy package in a fresh task
        val intent =  Intent(this, com.app.mazade.ubuy.MainActivity::class.java)
        // CLEAR_TASK combined with NEW_TASK removes this activity's task, so back from the target
        // cannot return here; EXCLUDE_FROM_RECENTS keeps the new task out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
