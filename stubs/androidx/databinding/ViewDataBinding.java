// Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime, not
// served): a binding holds its root view, and the generated class copies the bound values into the views
// in executeBindings().
package androidx.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Copies the bound values into the views. */
    protected abstract void executeBindings();

    public void executePendingBindings() {
        executeBindings();
    }
}
