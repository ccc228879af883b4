// Small working replacement for a currency-picker library that no registry here serves:
// a dialog that lists the currencies java.util.Currency knows, by display name. No flag
// images ship, so the listener gets 0 for the flag.
package com.mynameismidori.currencypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;

public class CurrencyPicker extends DialogFragment {
    private CurrencyPickerListener listener;

    public static CurrencyPicker newInstance(String dialogTitle) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle arguments = new Bundle();
        arguments.putString("dialogTitle", dialogTitle);
        picker.setArguments(arguments);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Currency> currencies = new ArrayList<>(Currency.getAvailableCurrencies());
        currencies.sort(Comparator.comparing(Currency::getDisplayName));
        String[] names = new String[currencies.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = currencies.get(i).getDisplayName();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("dialogTitle"))
                .setItems(names, (dialog, which) -> {
                    Currency currency = currencies.get(which);
                    listener.onSelectCurrency(currency.getDisplayName(), currency.getCurrencyCode(),
                            currency.getSymbol(), 0);
                })
                .create();
    }
}
