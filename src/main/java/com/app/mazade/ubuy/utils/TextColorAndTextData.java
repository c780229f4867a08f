/*
 * Describes one styled piece of text for SetTextColorOnTextView: the text to find, its colour, and
 * flags for clicking, superscript and bold. The setters return the object, so calls can be chained
 * after the constructor.
 */
package com.app.mazade.ubuy.utils;

import com.app.mazade.ubuy.delegates.SpanableClick;

public class TextColorAndTextData {
    public String text;
    public int textColor;
    public boolean uppercase =false;
    /**
     * Entries are clickable unless setClickable(false) is called, so by default each one gets a
     * click span and turns on link movement.
     */
    public boolean clickable=true;
    public SpanableClick clickListener;
    public boolean superscript=false;
    public boolean emphasized;

    public TextColorAndTextData(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public TextColorAndTextData setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public TextColorAndTextData setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public TextColorAndTextData setClickListener(SpanableClick spanableClick) {
        this.clickListener = spanableClick;
        return this;
    }

    public SpanableClick getClickListener() {
        return clickListener;
    }

    public boolean isSuperscript() {
        return superscript;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }
    
    /**
     * Stores the value in emphasized, which isEmphasized returns.
     */
    public TextColorAndTextData setBold(boolean bold) {
        this.emphasized = bold;
        return this;
    }
}
