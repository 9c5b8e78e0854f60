/*
 * Wraps the activity_printers layout and keeps its address field and the view model's printer
 * address in step in both directions. setViewModel stores the model and asks the base binding to
 * run its pending bindings. executeBindings copies the model's address into the field, and a text
 * watcher sends each edit back through updatePrinterAddress, which replaces the printer and posts
 * it on printerState. Both directions compare the field text with the address, counting a null
 * address as empty, so a write caused by the other side finds them equal and stops instead of
 * looping.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cynoza.R;
import com.cynoza.data.ticketprinter.TicketPrinter;
import com.cynoza.printers.viewmodel.PrintersViewModel;

/**
 * The binding of activity_printers: the address field is bound both ways to the view model's
 * printer address.
 */
public class PrintersActivityBindingImpl extends AbstractSettingsBinding {

    public PrintersActivityBindingImpl(View root) {
        super(root,
                (Button) root.findViewById(R.id.confirmButton),
                (LinearLayout) root.findViewById(R.id.firstSection),
                (LinearLayout) root.findViewById(R.id.secondSection),
                (LinearLayout) root.findViewById(R.id.thirdSection),
                (Button) root.findViewById(R.id.cancelButton),
                (LinearLayout) root.findViewById(R.id.fourthSection),
                (Button) root.findViewById(R.id.backButton),
                (LinearLayout) root.findViewById(R.id.fifthSection),
                (RadioGroup) root.findViewById(R.id.choiceGroup),
                (TextView) root.findViewById(R.id.titleView),
                (TextView) root.findViewById(R.id.subtitleView),
                (TextView) root.findViewById(R.id.summaryView),
                (TextView) root.findViewById(R.id.priceView),
                null, null,
                (Toolbar) root.findViewById(R.id.toolbar),
                null, null, null,
                (TextView) root.findViewById(R.id.nameView),
                (TextView) root.findViewById(R.id.resolutionView),
                (EditText) root.findViewById(R.id.printerNameView),
                (LinearLayout) root.findViewById(R.id.viewStarMicronicsCustomFields),
                (LinearLayout) root.findViewById(R.id.viewBocaBTCustomFields),
                (LinearLayout) root.findViewById(R.id.viewBocaWifiCustomFields));
        // Only afterTextChanged acts, so each edit reaches updatePrinterAddress once the text is
        // final, including a setText from executeBindings.
        printerNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrinterAddress();
            }
        });
    }

    @Override
    public void setViewModel(PrintersViewModel viewModel) {
        this.viewModel = viewModel;
        executePendingBindings();
    }

    @Override
    protected void executeBindings() {
        String address = viewModel == null ? null : viewModel.getPrinter().getAddress();
        String shown = printerNameView.getText().toString();
        if (!shown.equals(address == null ? "" : address)) {
            printerNameView.setText(address);
        }
    }

    /** The typed address becomes the printer's, and the screen hears of the change. */
    private void updatePrinterAddress() {
        PrintersViewModel viewmodel = viewModel;
        if (viewmodel != null) {
            String str = printerNameView.getText().toString();
            if (str.equals(viewmodel.getPrinter().getAddress() == null ? "" : viewmodel.getPrinter().getAddress())) {
                return;
            }
            TicketPrinter printer = viewmodel.getPrinter().with(str);
            viewmodel.setPrinter(printer);
            viewmodel.getPrinterState().postValue(new TicketPrinterHolder(printer));
        }
    }
}
