/*
 * A clickable span that, when clicked, posts a CallbackTask to the UI dispatcher's handler instead
 * of calling the callback in place.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.uithread.UiDispatcher;

final class LinkSpan extends ClickableSpan {
    final WDCallback callback;
    final String text;
    private boolean underlined;

    public LinkSpan(WDCallback callback, String text, boolean underlined) {
        this.callback = callback;
        this.text = text;
        this.underlined = underlined;
    }

    @Override
    public void onClick(View view) {
        UiDispatcher.getHandler().post(new CallbackTask(this));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Skipping super leaves the paint untouched, so a non-underlined link gets neither link
        // color nor underline.
        if (this.underlined) {
            super.updateDrawState(textPaint);
        }

    }
}
