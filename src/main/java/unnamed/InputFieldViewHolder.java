/*
 * Declares a data-binding class for an input field made of a TextInputLayout and helper, counter,
 * error and start-icon text views. Its inflate builds the concrete binding through
 * FragmentMfaBinding.bind over the fragment_mfa layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFieldViewHolder extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;
    public final TextView counterView;
    public final TextView errorView;
    public final TextView helperView;
    public final TextView startIconView;
    public final TextInputLayout textInputLayout;

    public InputFieldViewHolder(View root, TextView helperView, TextInputLayout textInputLayout, TextView counterView, TextView errorView, TextView startIconView) {
        // Zero observable local fields are tracked, so this binding never reacts to observable
        // changes on its own.
        super(null, root, 0);
        this.helperView = helperView;
        this.textInputLayout = textInputLayout;
        this.counterView = counterView;
        this.errorView = errorView;
        this.startIconView = startIconView;
    }

    /** Inflates fragment_mfa, the layout this binding is generated for. */
    public static InputFieldViewHolder inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The parent and attach flag are passed straight to the inflater, so with attachToRoot
        // true the view is added to root before binding.
        return FragmentMfaBinding.bind(inflater.inflate(R.layout.fragment_mfa, root, attachToRoot));
    }
}
