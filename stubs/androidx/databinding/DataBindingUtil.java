// Stand-in for the data-binding runtime (androidx.databinding, not served here): inflates a
// layout, or sets it as an activity's content, and returns the binding the app's mapper makes for
// it.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** The app's mapping from layouts to binding classes. */
    private static final DataBinderMapper sMapper = new com.ixbenix.templates.DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** No default component is set in this app. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        int added = parent != null && attachToParent ? parent.getChildCount() : -1;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Attached, inflate returns the parent: the layout's root is the child it just gained.
        return bindTo(added >= 0 ? parent.getChildAt(added) : view, layoutId, bindingComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindTo(content.getChildAt(0), layoutId, getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bindTo(View root, int layoutId, DataBindingComponent bindingComponent) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
