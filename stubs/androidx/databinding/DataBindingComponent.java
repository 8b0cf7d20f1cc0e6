// Stand-in for the data-binding runtime (androidx.databinding, not served here): the component
// type that binding classes are handed; this app supplies none.
package androidx.databinding;

public interface DataBindingComponent {
}
