/*
 * Drawer layout attribute array holding one id, matching R$attr.elevation, at index zero.
 */
package androidx.drawerlayout;

public abstract class R$styleable
{
    public static final int DrawerLayout_elevation;
    public static final int[] DrawerLayout;
    
    static {
        DrawerLayout_elevation = 0;
        DrawerLayout = new int[] { 2130969235 };
    }
}
