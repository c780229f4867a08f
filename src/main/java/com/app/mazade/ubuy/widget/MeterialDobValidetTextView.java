/*
 * Builds a vertical label and a non-focusable TypefacedEditText in code, and sends taps on either
 * of them to one click handler that opens a DatePickerDialog. The picked date is written back
 * through setText, which fires the text watcher. The outside listener therefore hears both picked
 * dates and direct setText calls. The validation setters and isValid only forward to the inner
 * field.
 */
package com.app.mazade.ubuy.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date-of-birth form field: a label above a date ("yyyy-MM-dd") that is picked, not typed.
 * A click (or onClick from an edit icon) opens a date picker; the picked date becomes the
 * content, and the text-change listener hears every new value. Validation follows
 * TypefacedEditText's rules on the date text.
 */
public class MeterialDobValidetTextView extends LinearLayout implements View.OnClickListener {

    /** Hears each new content value. */
    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    /**
     * Parsing and formatting both use this pattern with Locale.US. A stored value must match the
     * pattern for the picker to reopen on that date.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final TextView label;
    private final TypefacedEditText content;
    private OnTextChangeListener textChangeListener;

    public MeterialDobValidetTextView(Context context) {
        this(context, null);
    }

    public MeterialDobValidetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        content = new TypefacedEditText(context);
        // With focus off, the keyboard never opens and a tap reaches the click listener. The value
        // can then change only through the picker or setText.
        content.setFocusable(false);
        content.setOnClickListener(this);
        addView(label);
        addView(content);
        setOnClickListener(this);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including a change to empty text, and passes the whole
                // new value rather than the changed range.
                if (textChangeListener != null) textChangeListener.onTextChanged(s.toString());
            }
        });
    }

    public void setLabelText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getLabelText() {
        return label.getText();
    }

    public void setText(CharSequence text) {
        content.setText(text);
    }

    public Editable getText() {
        return content.getText();
    }

    public CharSequence getContentText() {
        // Falls back to an empty string, so onClick can always call toString on the result.
        return content.getText() == null ? "" : content.getText();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setRequire(boolean require) {
        content.setRequire(require);
    }

    public void setRequiredMessage(String message) {
        content.setRequiredMessage(message);
    }

    public void setMinLength(int minLength) {
        content.setMinLength(minLength);
    }

    public void setMinLengthMessage(String message) {
        content.setMinLengthMessage(message);
    }

    public void setMaxLength(int maxLength) {
        // The value is stored only for isValid; it does not stop longer input being entered.
        content.setMaxLength(maxLength);
    }

    public void setMaxLengthMessage(String message) {
        content.setMaxLengthMessage(message);
    }

    public boolean isValid() {
        return content.isValid();
    }

    /** Opens the date picker on the current date, or today when none is set. */
    @Override
    public void onClick(View v) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            // An empty or unparseable value throws ParseException, which leaves the calendar at
            // the current date and time.
            calendar.setTime(format.parse(getContentText().toString()));
        } catch (ParseException e) {
            // no date yet: start from today
        }
        // Picker months are zero-based like Calendar's, so they pass straight through. Picking 5
        // March 2000 gives month 2, and the date formats as "2000-03-05".
        new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            setText(format.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
