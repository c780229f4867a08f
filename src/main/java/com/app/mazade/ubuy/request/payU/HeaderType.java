/*
 * An empty serializable base type for header kinds that declares no members.
 */
package com.app.mazade.ubuy.request.payU;

import java.io.Serializable;

public abstract class HeaderType implements Serializable {
}
