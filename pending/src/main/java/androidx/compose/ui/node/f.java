/*
 * Static default helpers for a PointerInputModifierNode: a returns TouchBoundsExpansion.a.b(), b
 * and e always return false, and c and d forward to the node.
 */
package androidx.compose.ui.node;

public abstract class f {
    public static final long a(final PointerInputModifierNode pointerInputModifierNode) {
        return TouchBoundsExpansion.a.b();
    }

    public static final boolean b(final PointerInputModifierNode pointerInputModifierNode) {
        return false;
    }

    /**
     * c and d have identical bodies; each only calls the node's Y0.
     */
    public static final void c(final PointerInputModifierNode pointerInputModifierNode) {
        pointerInputModifierNode.Y0();
    }

    public static final void d(final PointerInputModifierNode pointerInputModifierNode) {
        pointerInputModifierNode.Y0();
    }

    public static final boolean e(final PointerInputModifierNode pointerInputModifierNode) {
        return false;
    }
}
