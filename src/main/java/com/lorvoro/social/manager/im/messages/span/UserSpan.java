/*
 * A clickable span for user names: a click hands the userId to PageGuider.userDetails with the
 * context of the clicked view.
 */
package com.lorvoro.social.manager.im.messages.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvoro.social.manager.PageGuider;

/**
 * A user's name in a text: a click opens the user's page.
 */
public class UserSpan extends ClickableSpan {
    private final String userId;

    public UserSpan(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        PageGuider.userDetails(widget.getContext(), userId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This is the same blue as GroupSpan, and it has no underline because super isn't called.
        ds.setColor(0xFF4A90E2);
    }
}
