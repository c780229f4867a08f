package androidx.databinding;

/**
 * The binding-component interface that the data-binding compiler writes into each app; the
 * layouts here bind no adapters, so it has no members. The runtime's ViewDataBinding casts to it.
 */
public interface DataBindingComponent {
}
