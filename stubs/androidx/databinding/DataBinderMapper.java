// Stand-in for the data-binding runtime (androidx.databinding, not served here): maps a layout
// to the binding class that binds it. The app's own mapping lives in its main code.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding of view, the root of layoutId, or null if the layout has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
