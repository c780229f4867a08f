/*
 * Integer resource identifiers for two attributes used by the drawer layout.
 */
package androidx.drawerlayout;

public abstract class R$attr
{
    public static final int drawerLayoutStyle = 2130969222;
    public static final int elevation = 2130969235;
}
