/*
 * Shows a multi-choice dialog for a MultiSelectListPreference and saves the chosen set only when
 * the dialog closes with a positive result. onPrepareDialogBuilder ticks the boxes from the
 * preference's current values and copies those values into newValues. Each click then edits
 * newValues and sets valuesChanged. onDialogClosed offers newValues to the change listener and
 * stores them if the listener accepts.
 */
package com.prisario.hdplayer.gui.preferences.hack;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.preference.MultiSelectListPreference;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.HashSet;
import java.util.Set;

@TargetApi(11)
public class MultiSelectListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat implements
        DialogPreference.TargetFragment {

    /**
     * Working selection, held as entry value strings. It is refilled each time the dialog is
     * built, so edits from an earlier opening never carry over.
     */
    private final Set<String> newValues = new HashSet<String>();
    private boolean valuesChanged;

    private MultiSelectListPreference getListPreference() {
        return (MultiSelectListPreference) getPreference();
    }

    /**
     * The key is stored under the "key" argument, which the base dialog fragment reads to find its
     * preference.
     */
    public static MultiSelectListPreferenceDialogFragmentCompat newInstance(String key) {
        final MultiSelectListPreferenceDialogFragmentCompat fragment =
                new MultiSelectListPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    private boolean[] getCheckedItems() {
        final MultiSelectListPreference preference = getListPreference();
        final CharSequence[] entryValues = preference.getEntryValues();
        final Set<String> currentValues = preference.getValues();
        final boolean[] checked = new boolean[entryValues.length];
        // Box i is ticked when entryValues[i] is among the saved values. For example, entryValues
        // {a, b, c} with values {b} give false, true, false.
        for (int i = 0; i < entryValues.length; i++) {
            checked[i] = currentValues.contains(entryValues[i].toString());
        }
        return checked;
    }

    @Override
    public Preference findPreference(CharSequence key) {
        // Returns the dialog's own preference, whatever key is asked for.
        return this.getPreference();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        final MultiSelectListPreference preference = getListPreference();
        // Cancel, or OK with no box touched, keeps the stored values. The change listener can also
        // reject the new set, and then nothing is stored.
        if (positiveResult && valuesChanged) {
            final Set<String> values = newValues;
            if (preference.callChangeListener(values)) {
                preference.setValues(values);
            }
        }
        // Cleared so the next opening starts out unchanged.
        valuesChanged = false;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        final MultiSelectListPreference preference = getListPreference();
        if (preference.getEntries() == null || preference.getEntryValues() == null) {
            throw new IllegalStateException(
                    "MultiSelectListPreference requires an entries array and an entryValues array.");
        }

        final boolean[] checkedItems = getCheckedItems();
        builder.setMultiChoiceItems(
                preference.getEntries(),
                checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        valuesChanged = true;
                        if (isChecked) {
                            newValues.add(preference.getEntryValues()[which].toString());
                        } else {
                            newValues.remove(preference.getEntryValues()[which].toString());
                        }
                    }
                });
        // This reset runs after setMultiChoiceItems. Clicks only arrive once the dialog is shown,
        // so by then newValues already mirrors the saved values.
        newValues.clear();
        newValues.addAll(preference.getValues());
    }
}
