package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cynoza.printers.viewmodel.PrintersViewModel;

/**
 * Settings screen binding; every view is fixed at construction, and viewModel is the only field
 * assigned afterwards.
 */
public abstract class AbstractSettingsBinding extends DataBindingUtil {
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

    public PrintersViewModel viewModel;

    /**
     * The parameter order differs from the field order, running from confirmButton first to
     * actionSection last. Three Buttons and five LinearLayouts share types, so a swapped argument
     * still compiles.
     */
    public AbstractSettingsBinding(View root, Button confirmButton, LinearLayout firstSection, LinearLayout secondSection, LinearLayout thirdSection, Button cancelButton, LinearLayout fourthSection, Button backButton, LinearLayout fifthSection, RadioGroup choiceGroup, TextView titleView, TextView subtitleView, TextView summaryView, TextView priceView, TextView dateView, TextView timeView, Toolbar toolbar, LinearLayout headerSection, LinearLayout footerSection, LinearLayout actionSection) {
        super(1, root);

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
    }
}
