/*
 * Eleven colour constants, each built once at class load by passing a packed long to Compose's
 * Color function. Six of them have getters: the purple, purpleGrey and pink values at 40 and 80.
 * Orange, darkGray, white, red and lightGray have no getter and are read straight from their
 * public fields. Every field is static final, so changing a colour means editing its literal here.
 */
package com.telsavio.compos;

public abstract class ColorKt {
    public static final long orange = androidx.compose.ui.graphics.ColorKt.Color(4294335275L);
    public static final long darkGray = androidx.compose.ui.graphics.ColorKt.Color(4280098077L);
    public static final long white = androidx.compose.ui.graphics.ColorKt.Color(4294967295L);
    public static final long red = androidx.compose.ui.graphics.ColorKt.Color(4294901760L);
    public static final long lightGray = androidx.compose.ui.graphics.ColorKt.Color(4294309365L);
    public static final long purple80 = androidx.compose.ui.graphics.ColorKt.Color(4291869951L);
    public static final long purpleGrey80 = androidx.compose.ui.graphics.ColorKt.Color(4291609308L);
    public static final long pink80 = androidx.compose.ui.graphics.ColorKt.Color(4293900488L);
    public static final long purple40 = androidx.compose.ui.graphics.ColorKt.Color(4284895396L);
    public static final long purpleGrey40 = androidx.compose.ui.graphics.ColorKt.Color(4284636017L);
    public static final long pink40 = androidx.compose.ui.graphics.ColorKt.Color(4286403168L);
    
    public static final long getPink40() {
        return pink40;
    }
    
    public static final long getPink80() {
        return pink80;
    }
    
    public static final long getPurple40() {
        return purple40;
    }
    
    public static final long getPurple80() {
        return purple80;
    }
    
    public static final long getPurpleGrey40() {
        return purpleGrey40;
    }
    
    public static final long getPurpleGrey80() {
        return purpleGrey80;
    }
}
