/*
 * Adds a draw listener to an activity's decor view, at most once per activity. On the first draw
 * it passes a task to Util.v that calls HardwareConfigState.b().h(), sets b to true, removes the
 * listener and clears the set a. Once b is true, a(Activity) returns at once. Until then, the
 * weak-keyed set a skips activities already registered.
 */
package com.bumptech.glide.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver.OnDrawListener;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class FirstFrameWaiter implements FrameWaiter {
  public final Set<Activity> a =
      Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
  public volatile boolean b;

  public FirstFrameWaiter() {
  }

  public static void b(View view, OnDrawListener listener) {
    view.getViewTreeObserver().removeOnDrawListener(listener);
  }

  @Override
  public void a(Activity activity) {
    // Set.add returns false for an activity already in a, so a repeat call for the same activity
    // adds no second listener.
    if (b || !a.add(activity)) {
      return;
    }
    final View decorView = activity.getWindow().getDecorView();
    decorView
        .getViewTreeObserver()
        .addOnDrawListener(
            new OnDrawListener() {
              @Override
              public void onDraw() {
                // Keeps the anonymous listener so the inner Runnable can hand it to b(View,
                // OnDrawListener) for removal.
                final OnDrawListener drawListener = this;
                Util.v(
                    new Runnable() {
                      @Override
                      public void run() {
                        HardwareConfigState.b().h();
                        FirstFrameWaiter.this.b = true;
                        FirstFrameWaiter.b(decorView, drawListener);
                        FirstFrameWaiter.this.a.clear();
                      }
                    });
              }
            });
  }
}
