/*
 * Styles parts of a TextView's existing text from a list of TextColorAndTextData entries.
 * applySpans finds each entry's text in the view and lays either a click-and-colour span or a
 * colour-only span over it, adding superscript if asked. It then writes the styled text back and
 * enables link movement when needed. The view and list are kept in fields, and the click handlers
 * read the list from the field at tap time.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class SetTextColorOnTextView {
    public TextView textView;
    public ArrayList textColorData;
    public String text;
    public SpannableStringBuilder spannedText;

    /**
     * Each list element must be a TextColorAndTextData, since each one is cast on access. An empty
     * list leaves the view unchanged.
     */
    public void applySpans(TextView textView, ArrayList textColorData, Context context) {
        this.textView = textView;
        this.textColorData = textColorData;
        int startIndex;
        // This plain text is used only to find positions; the builder below starts from getText(),
        // so spans already on the view are kept.
        text = textView.getText().toString();
        if (textColorData.size() > 0) {
            spannedText = new SpannableStringBuilder(textView.getText());
            boolean hasClickable = false;
            for (int i = 0; i < textColorData.size(); i++) {
                final int index=i;
                // This is counted before the text is searched, so an entry whose text is absent
                // still turns on link movement.
                hasClickable |= ((TextColorAndTextData) textColorData.get(i)).isClickable();
                MyCustomColorSpannable myCustomColorSpannable;
                // indexOf styles only the first occurrence: for the text "Terms and Terms" and the
                // entry "Terms", only characters 0 to 5 get the span.
                if (((startIndex = text.indexOf(((TextColorAndTextData) textColorData.get(i)).getText())) > -1)) {

                    if (((TextColorAndTextData) textColorData.get(i)).isClickable()) {
                        MyCustomSpannablenew clickableSpannable = new MyCustomSpannablenew(((TextColorAndTextData) textColorData.get(i)).getText(), context, (TextColorAndTextData) textColorData.get(i), textView) {
                            @Override
                            public void onClick(View widget, String text) {
                                // index is fixed per entry, but the list is read from the field,
                                // so a later applySpans call on this object changes which entry a
                                // tap reaches. A null listener makes the tap do nothing.
                                if (((TextColorAndTextData) SetTextColorOnTextView.this.textColorData.get(index)).getClickListener() != null)
                                    ((TextColorAndTextData) SetTextColorOnTextView.this.textColorData.get(index)).getClickListener().onSpanClick(widget, text);
                            }
                        };
                        // The span is inclusive at both ends, so text inserted at either edge
                        // joins the clickable span; the colour-only span below is exclusive and
                        // does not grow.
                        spannedText.setSpan(clickableSpannable, startIndex, startIndex + ((TextColorAndTextData) textColorData.get(i)).getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        if (((TextColorAndTextData) textColorData.get(i)).isSuperscript()) {
                            spannedText.setSpan(new SuperscriptSpan(), startIndex, startIndex + ((TextColorAndTextData) textColorData.get(i)).getText().length(), 0);
                        }
                    } else {
                        myCustomColorSpannable = new MyCustomColorSpannable(((TextColorAndTextData) textColorData.get(i)).getText(), context, (TextColorAndTextData) textColorData.get(i), textView);
                        spannedText.setSpan(myCustomColorSpannable, startIndex, startIndex + ((TextColorAndTextData) textColorData.get(i)).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (((TextColorAndTextData) textColorData.get(i)).isSuperscript()) {
                            spannedText.setSpan(new SuperscriptSpan(), startIndex, startIndex + ((TextColorAndTextData) textColorData.get(i)).getText().length(), 0);
                        }
                    }
                }
            }
            textView.setText(spannedText);
            // LinkMovementMethod is installed when any entry is clickable. Without it,
            // clickable spans receive no taps.
            if (hasClickable)
                textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
    
    public void apply(TextView textView, ArrayList textColorData, Context context) {
        applySpans(textView, textColorData, context);
    }
}
