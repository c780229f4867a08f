package com.app.mazade.ubuy.delegates;

import android.view.View;

/** Told that a clickable span was tapped, with the span's text. */
public interface SpanableClick {
    void onSpanClick(View view, String text);
}
