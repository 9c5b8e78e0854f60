/*
 * Declares a data-binding class for the printers screen that holds typed references to its
 * buttons, text views, sections, toolbar, printer name field and three custom-field containers,
 * plus the bound PrintersViewModel. The static inflate builds the concrete
 * PrintersActivityBindingImpl over the inflated activity_printers layout. Subclasses must
 * implement setViewModel, and getViewModel only returns whatever that implementation stored in the
 * protected viewModel field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.cynoza.printers.viewmodel.PrintersViewModel;

public abstract class AbstractSettingsBinding extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;
    public final Button backButton;
    public final LinearLayout actionSection;
    public final Button cancelButton;
    public final RadioGroup choiceGroup;
    public final Button confirmButton;
    public final TextView dateView;
    public final LinearLayout firstSection;
    public final LinearLayout fifthSection;
    public final LinearLayout footerSection;
    public final LinearLayout fourthSection;

    public final LinearLayout headerSection;

    public final LinearLayout secondSection;
    public final TextView subtitleView;
    public final TextView summaryView;
    public final LinearLayout thirdSection;
    public final TextView timeView;
    public final Toolbar toolbar;
    public final TextView priceView;
    public final TextView titleView;
    public final TextView nameView;
    public final TextView resolutionView;
    public final EditText printerNameView;
    public final LinearLayout viewStarMicronicsCustomFields;
    public final LinearLayout viewBocaBTCustomFields;
    public final LinearLayout viewBocaWifiCustomFields;

    /**
     * Shared with subclasses: the concrete setViewModel is expected to assign it so that
     * getViewModel returns the bound model; until then it reads null.
     */
    protected PrintersViewModel viewModel;

    /**
     * The parameter order differs from the field declaration order (confirmButton first, then
     * firstSection, secondSection, thirdSection, cancelButton and so on), so callers must pass
     * views in this constructor order or views end up in the wrong fields.
     */
    public AbstractSettingsBinding(View root, Button confirmButton, LinearLayout firstSection, LinearLayout secondSection, LinearLayout thirdSection, Button cancelButton, LinearLayout fourthSection, Button backButton, LinearLayout fifthSection, RadioGroup choiceGroup, TextView titleView, TextView subtitleView, TextView summaryView, TextView priceView, TextView dateView, TextView timeView, Toolbar toolbar, LinearLayout headerSection, LinearLayout footerSection, LinearLayout actionSection, TextView nameView, TextView resolutionView, EditText printerNameView, LinearLayout viewStarMicronicsCustomFields, LinearLayout viewBocaBTCustomFields, LinearLayout viewBocaWifiCustomFields) {
        // ViewDataBinding takes no binding component here, and its third argument is the number of
        // observable local fields the binding tracks, which is one for this layout.
        super(null, root, 1);

        this.confirmButton = confirmButton;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.cancelButton = cancelButton;
        this.fourthSection = fourthSection;
        this.backButton = backButton;
        this.fifthSection = fifthSection;
        this.choiceGroup = choiceGroup;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.summaryView = summaryView;
        this.priceView = priceView;
        this.dateView = dateView;
        this.timeView = timeView;
        this.toolbar = toolbar;
        this.headerSection = headerSection;
        this.footerSection = footerSection;
        this.actionSection = actionSection;
        this.nameView = nameView;
        this.resolutionView = resolutionView;
        this.printerNameView = printerNameView;
        this.viewStarMicronicsCustomFields = viewStarMicronicsCustomFields;
        this.viewBocaBTCustomFields = viewBocaBTCustomFields;
        this.viewBocaWifiCustomFields = viewBocaWifiCustomFields;
    }

    public static AbstractSettingsBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with a null parent and without attaching, so the caller must add
        // the returned root view to a hierarchy itself, for example through setContentView.
        return new PrintersActivityBindingImpl(inflater.inflate(com.cynoza.R.layout.activity_printers, null, false));
    }

    public PrintersViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Left to the generated implementation, which owns storing the model and scheduling the
     * rebinding of views from it.
     */
    public abstract void setViewModel(PrintersViewModel viewModel);
}
