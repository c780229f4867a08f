/*
 * Abstract base class with no members, so it has no state or behaviour.
 */
package com.app.mazade.ubuy.fcm;

public abstract class FcmMessageBase {
}
