/*
 * Shows a spinner-style date dialog starting at selectedDate and reports the chosen day to the
 * OnDateSet listener as text in displayFormat. Callers set the public fields before the dialog is
 * created; onCreateDialog reads them to clamp the start date and set the min and max limits.
 * onStart then posts customizeButtons, which swaps the stock button row for a full-width styled
 * confirm button above a plain cancel text. Both are wired to the fragment's own handlers.
 */
package com.app.mazade.ubuy.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.app.mazade.ubuy.delegates.OnDateSet;
import com.telsavio.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Pattern for both parsing selectedDate and formatting the result, so a caller gets text back
     * in the shape it passed in.
     */
    public String displayFormat = "dd-MM-yyyy";
    public String selectedDate = "";
    public OnDateSet listener;
    public boolean hasMaxDate = false;
    /**
     * Years added to now for the limit used when hasMaxDate is true and maxDate is still -1; 0
     * caps the picker at now.
     */
    public int maxYearOffset = 0;
    public boolean hasMinDate = false;
    /**
     * Both are epoch milliseconds. maxDate -1 means unset, while minDate has no unset value and
     * counts only when hasMinDate is true.
     */
    public long minDate = 0, maxDate = -1;

    public final void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Reads the picker's values itself, since customizeButtons replaces the confirm button's click
     * handler with this method.
     */
    public final void onConfirmClicked(DatePickerDialog dialog, View view) {
        DatePicker picker = dialog.getDatePicker();
        int year = picker.getYear();
        int month = picker.getMonth();
        int day = picker.getDayOfMonth();

        if (listener != null) {
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.set(Calendar.YEAR, year);
            selectedCal.set(Calendar.MONTH, month);
            selectedCal.set(Calendar.DAY_OF_MONTH, day);
            // The time of day stays at the current time; the default pattern keeps only day, month
            // and year.
            listener.onDateSet(DateFormats.formatDate(displayFormat, selectedCal.getTime()));
        }
        dismiss(); // close the picker after confirmation
    }

    public final void customizeButtons(DatePickerDialog dialog) {
        Button confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // If either button is missing, the stock layout stays in place.
        if (confirmButton == null || cancelButton == null) return;

        // The stock cancel button is detached after the first pass, so the buttons are already styled.
        if (cancelButton.getParent() == null) return;

        // Detach buttons from current parent
        ViewGroup dlgParent = (ViewGroup) confirmButton.getParent();
        if (dlgParent == null) return;

        // The stock cancel button is removed for good; a TextView with the cancel text takes its
        // place.
        dlgParent.removeView(confirmButton);
        dlgParent.removeView(cancelButton);

        // Set outer padding to dialog layout
        dlgParent.setPadding(20, 0, 20, 0);

        // Create layout for stacking buttons vertically
        LinearLayout stackLayout = new LinearLayout(requireContext());
        stackLayout.setOrientation(LinearLayout.VERTICAL);
        stackLayout.setPadding(0, 0, 0, 12);
        stackLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Style confirm button
        styleButton(confirmButton, R.color.app_color, R.color.white);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Padding, margins, heights and radii in this class are raw pixels, so they look smaller
        // on denser screens; setTextSize(16) is in sp.
        btnParams.setMargins(90, 0, 90, 12);
        confirmButton.setLayoutParams(btnParams);
        stackLayout.addView(confirmButton);

        // Style cancel button
        TextView cancelView = new TextView(requireContext());
        cancelView.setText(R.string.cancel);
        cancelView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_2));
        cancelView.setTypeface(Typeface.DEFAULT_BOLD);
        cancelView.setGravity(android.view.Gravity.CENTER);
        cancelView.setPadding(0, 16, 0, 25);
        cancelView.setTextSize(16);
        cancelView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Tapping the cancel text dismisses the dialog without calling the listener.
        cancelView.setOnClickListener(this::onCancelClicked);
        stackLayout.addView(cancelView);

        // Attach click listener to confirm button (positive)
        confirmButton.setOnClickListener(v -> onConfirmClicked(dialog, v));

        // The new column goes at the end of the former button container.
        dlgParent.addView(stackLayout);
    }

    public final void styleButton(Button button, int bgColorRes, int textColorRes) {
        button.setAllCaps(true);
        button.setTextColor(ContextCompat.getColor(requireContext(), textColorRes));
        button.setMinHeight(48);
        button.setPadding(45, 8, 45, 16);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextSize(16);
        // This later call wins over setAllCaps(true), so labels keep their own case.
        button.setAllCaps(false);

        // Remove any default tint
        button.setBackgroundTintList(null);
        button.setBackgroundTintMode(null);
        button.setStateListAnimator(null);

        // Style button background
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(ContextCompat.getColor(requireContext(), bgColorRes));
        bg.setCornerRadius(24f);
        // Width 0 leaves the background with no visible border.
        bg.setStroke(0,0);

        button.setBackground(bg);
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        Date date = DateFormats.parseDate(displayFormat, selectedDate);
        calendar.setTime(date);

        // Ensure the selectedDate is within the allowed range
        if (hasMaxDate && maxDate != -1) {
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTimeInMillis(maxDate);
            // A start date after an explicit maxDate moves to one day before maxDate; the
            // maxYearOffset limit isn't checked here.
            if (calendar.after(maxCalendar)) {
                calendar.setTimeInMillis(maxDate);
                calendar.add(Calendar.DAY_OF_MONTH, -1); // Subtract one day
            }
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Dynamically calculate maxDate if not explicitly set
        Calendar maxCalendar = Calendar.getInstance();
        // Always computed, but used only when hasMaxDate is true and maxDate is -1: offset 0 caps
        // at now, -18 at eighteen years before now.
        maxCalendar.add(Calendar.YEAR, maxYearOffset);

        // The fragment is the dialog's OnDateSetListener, so a date set through the stock path
        // reaches onDateSet below.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.SpinnerDatePickerDialogDark, DatePickerFragment.this, year, month, day);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(24, 12, 24, 0); // optional margin


        // Relabels the positive button each time the dialog shows.
        dialog.setOnShowListener(dialogInterface -> {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setText(R.string.confirm);
            }
        });

        // Added before showing so customizeButtons finds a negative button; without it, that
        // method returns early.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ContextCompat.getString(requireContext(), R.string.cancel), (d, which) -> d.dismiss());
// Set maxDate on the DatePicker if hasMaxDate is true
        if (hasMaxDate) {
            if (maxDate != -1) {
                // Use explicitly set maxDate
                dialog.getDatePicker().setMaxDate(maxDate);
            } else {
                // Dynamically calculated maxDate
                dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            }
        }
        // minDate is applied as given, with no check against maxDate.
        if (hasMinDate) {
            // Use explicitly set minDate
            dialog.getDatePicker().setMinDate(minDate);
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Formats the same way as onConfirmClicked, for picks reported through the stock listener
        // path.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if (listener != null)
            listener.onDateSet(DateFormats.formatDate(displayFormat, calendar.getTime()));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog may return null or another type; only a DatePickerDialog is restyled.
        if (dialog instanceof DatePickerDialog) {
            DatePickerDialog pickerDialog = (DatePickerDialog) dialog;
            // Ensure layout is complete before modifying buttons
            pickerDialog.getWindow().getDecorView().getRootView().post(() -> {
                // onStart runs again after each stop, so this post can repeat for the same dialog.
                customizeButtons(pickerDialog);
            });
        }
    }
}
