package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds a TextInputLayout with its helper, counter, error and start-icon text views, all fixed at
 * construction.
 */
public abstract class InputFieldViewHolder extends DataBindingUtil {
    public static final int DEFAULT_STATE = 0;
    public final TextView counterView;
    public final TextView errorView;
    public final TextView helperView;
    public final TextView startIconView;
    public final TextInputLayout textInputLayout;

    public InputFieldViewHolder(View root, TextView helperView, TextInputLayout textInputLayout, TextView counterView, TextView errorView, TextView startIconView) {
        super(0, root);
        this.helperView = helperView;
        this.textInputLayout = textInputLayout;
        this.counterView = counterView;
        this.errorView = errorView;
        this.startIconView = startIconView;
    }
}
