/*
 * Runs fragment transactions only while the given activity is non-null, not finishing and not
 * destroyed; otherwise each call quietly does nothing. Each method opens one transaction, applies
 * one operation and commits it. shouldCommit chooses commit(), which throws once the activity
 * state is saved, or commitAllowingStateLoss(), which proceeds but may lose the change on restore.
 */
package com.telsavio.util

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

abstract class FragmentUtils {
    companion object {
        /**
         * Adds the fragment with no container view, found later by tag. It always uses commit()
         * and skips activities that are not AppCompatActivity.
         */
        fun addFragment(activity: Activity?, fragment: Fragment, tag: String?) {
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                if (activity is AppCompatActivity) {
                    val fragmentManager = activity.supportFragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(fragment, tag)
                    fragmentTransaction.commit()
                }
            }
        }

        fun addToContainer(activity: Activity?, fragmentManager: FragmentManager?, fragment: Fragment?, viewId: Int, shouldCommit: Boolean) {
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                if (fragmentManager != null && fragment != null) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    // fragment.tag is whatever tag the fragment already carries; a fragment not
                    // yet added has none, so it goes in untagged.
                    fragmentTransaction.add(viewId, fragment, fragment.tag)
                    if (shouldCommit) {
                        fragmentTransaction.commit()
                    } else {
                        fragmentTransaction.commitAllowingStateLoss()
                    }
                }
            }
        }

        fun replaceFragment(activity: Activity?, fragmentManager: FragmentManager?, fragment: Fragment?, viewId: Int, shouldCommit: Boolean) {
            if(activity != null && !activity.isFinishing && !activity.isDestroyed) {
                // A null manager ends the call here.
                val fragmentTransaction = fragmentManager?.beginTransaction() ?: return
                // With a null fragment, an empty transaction is still committed.
                if(fragment != null) {
                    fragmentTransaction.replace(viewId, fragment)
                }
                when(shouldCommit) {
                    true -> fragmentTransaction.commit()
                    else -> fragmentTransaction.commitAllowingStateLoss()
                }
            }
        }

        fun showFragment(activity: Activity?, fragmentManager: FragmentManager?, fragment: Fragment?, shouldCommit: Boolean) {
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                if (fragmentManager != null && fragment != null) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    // Only makes visible a fragment already added and hidden; it does not add it.
                    fragmentTransaction.show(fragment)
                    if (shouldCommit) {
                        fragmentTransaction.commit()
                    } else {
                        fragmentTransaction.commitAllowingStateLoss()
                    }
                }
            }
        }

        fun removeFragment(activity: Activity?, fragmentManager: FragmentManager?, fragment: Fragment?, shouldCommit: Boolean) {
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                if (fragmentManager != null && fragment != null) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    // Takes the fragment out of the manager, destroying its view and letting the
                    // container show what remains.
                    fragmentTransaction.remove(fragment)
                    if (shouldCommit) {
                        fragmentTransaction.commit()
                    } else {
                        fragmentTransaction.commitAllowingStateLoss()
                    }
                }
            }
        }
    }
}
