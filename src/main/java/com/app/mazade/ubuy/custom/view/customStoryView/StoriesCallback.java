/*
 * Events a story viewer reports to its host: completion, next, dismissal and a string action with
 * a value.
 */
package com.app.mazade.ubuy.custom.view.customStoryView;

public interface StoriesCallback {

    void onComplete();

    void onStoryAction(String action, String value);

    void onNext();

    void onDismissed();
}
