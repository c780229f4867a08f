/*
 * Keeps EventBus's default instance in one static field; getBus and getInstance both return it.
 */
package com.app.mazade.ubuy.utils;

import org.greenrobot.eventbus.EventBus;

public abstract class BusProvider {
    public static final EventBus bus = EventBus.getDefault();

    public static EventBus getBus() {
        return bus;
    }
    
    public static EventBus getInstance() {
        return bus;
    }
}
