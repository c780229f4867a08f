/*
 * Turns inline image markers in text into drawable images by attaching ImageSpans before the text
 * reaches the view. setText sends every incoming text through createImageSpannable. That method
 * wraps the text in a new Spannable from the shared factory and hands it to addImageSpans, which
 * scans for markers, looks up each named drawable in the app's package and spans it over the
 * marker text.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.mazade.ubuy.widget.AbextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AbextView {
    public static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // Replaces "[img src=name/]" markers with image spans of the drawable with that name.
    public static boolean addImageSpans(Context context, Spannable text) {
        boolean hasChanges = false;
        // \Q...\E quotes the bracket literals, and the group captures a lazy run of letters,
        // digits and underscores, so "[img src=ic_star/]" yields "ic_star".
        Pattern pattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            boolean set = true;
            // Spans lying wholly inside the match are removed so repeated calls don't stack
            // images; a span that reaches outside the match leaves this marker without a new
            // image.
            for (ImageSpan span : text.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
                if (text.getSpanStart(span) >= matcher.start()
                        && text.getSpanEnd(span) <= matcher.end()) text.removeSpan(span);
                else {
                    set = false;
                    break;
                }
            String resName = text.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            // The name is resolved as a drawable in the app's own package, not in any library
            // package.
            int id = context.getResources().getIdentifier(resName, "drawable",
                    context.getPackageName());
            if (set) {
                hasChanges = true;
                text.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // True if at least one marker received a span; createImageSpannable ignores this result.
        return hasChanges;
    }

    public static Spannable createImageSpannable(Context context, CharSequence text) {
        Spannable result = spannableFactory.newSpannable(text);
        addImageSpans(context, result);
        return result;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The caller's buffer type is discarded and SPANNABLE forced, so the view keeps the text
        // as a spannable holding the image spans.
        super.setText(createImageSpannable(getContext(), text), TextView.BufferType.SPANNABLE);
    }
}
