/*
 * Resource identifier used by Compose view binding for its binding reference.
 */
package androidx.compose.ui.viewbinding;

public abstract class R$id
{
    public static final int binding_reference = 2131362029;
}
