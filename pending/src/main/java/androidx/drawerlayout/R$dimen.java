/*
 * Resource identifier for the drawer layout's default elevation dimension value.
 */
package androidx.drawerlayout;

public abstract class R$dimen
{
    public static final int def_drawer_elevation = 2131166101;
}
