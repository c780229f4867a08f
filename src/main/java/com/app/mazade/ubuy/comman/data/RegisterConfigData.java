/*
 * Declares an empty abstract Serializable type, so subclasses can use standard Java serialization.
 */
package com.app.mazade.ubuy.comman.data;

import java.io.Serializable;

public abstract class RegisterConfigData implements Serializable {
}
