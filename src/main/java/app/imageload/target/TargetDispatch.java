/*
 * Three static callbacks, onStart, onError and onSuccess, all with empty bodies, so their target
 * and drawable arguments are ignored.
 */
package app.imageload.target;

import android.graphics.drawable.Drawable;

import coil.target.Target;

public abstract class TargetDispatch {
    public static void onStart(Target target, Drawable placeholder) {
    }

    public static void onError(Target target, Drawable error) {
    }

    public static void onSuccess(Target target, Drawable result) {
    }
}
