/*
 * Setters fill in the rule values, and the rules are checked only when isValid is called, not
 * while the user types. isValid trims the text, finds the first failing rule and reports the
 * result through showError. When the check fails, it also moves focus to the field.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A form field that checks its own value. isValid() applies, in order: required (an empty
 * value fails when required, passes otherwise), minimum length, maximum length (when above 0),
 * then the valid type (0 phone number, 1 e-mail address). The first failing rule's message is
 * shown as the error of the enclosing TextInputLayout, or of the field itself, and clears once
 * the value passes.
 */
public class TypefacedEditText extends TextInputEditText {

    public static final int VALID_TYPE_PHONE = 0;
    public static final int VALID_TYPE_EMAIL = 1;

    private boolean require;
    private String requiredMessage;
    private int minLength;
    private String minLengthMessage;
    private int maxLength;
    private String maxLengthMessage;
    /**
     * -1 matches neither type constant, so no format check runs until setValidType is called.
     */
    private int validType = -1;
    private String validMessage;

    public TypefacedEditText(Context context) {
        super(context);
    }

    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefacedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public void setRequiredMessage(String message) {
        requiredMessage = message;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMinLengthMessage(String message) {
        minLengthMessage = message;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxLengthMessage(String message) {
        maxLengthMessage = message;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }

    public void setValidMessage(String message) {
        validMessage = message;
    }

    public boolean isValid() {
        // Leading and trailing spaces are ignored: "  abc " is checked as "abc", with length 3.
        String value = getText() == null ? "" : getText().toString().trim();
        String error = null;
        if (value.isEmpty()) {
            error = require ? requiredMessage : null;
        } else if (value.length() < minLength) {
            error = minLengthMessage;
        } else if (maxLength > 0 && value.length() > maxLength) {
            error = maxLengthMessage;
        } else if (validType == VALID_TYPE_PHONE && !Patterns.PHONE.matcher(value).matches()
                || validType == VALID_TYPE_EMAIL && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = validMessage;
        }
        // An empty required value stays invalid even when requiredMessage is null. showError then
        // gets an empty string rather than null, so the error is still set.
        boolean valid = error == null && !(value.isEmpty() && require);
        showError(valid ? null : (error == null ? "" : error));
        if (!valid) {
            requestFocus();
        }
        return valid;
    }

    private void showError(CharSequence error) {
        TextInputLayout layout = null;
        // Walks up every ancestor, not just the direct parent, and stops at the first
        // TextInputLayout found. A field with no such ancestor shows the error on itself.
        for (ViewParent p = getParent(); p != null && layout == null; p = p.getParent()) {
            if (p instanceof TextInputLayout) layout = (TextInputLayout) p;
        }
        if (layout != null) {
            layout.setError(error);
            // Passing null hides the message and turns the error area off; an empty string still
            // turns it on.
            layout.setErrorEnabled(error != null);
        } else {
            setError(error);
        }
    }
}
