/*
 * A clickable span for club names: a click starts the club preview Activity by class name, with
 * the clubId as an extra, and the span is drawn in a fixed blue.
 */
package com.lorvoro.social.manager.im.messages.span;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A club's name in a text: a click opens the club's page.
 */
public class GroupSpan extends ClickableSpan {
    private final String clubId;

    public GroupSpan(String clubId) {
        this.clubId = clubId;
    }

    @Override
    public void onClick(View widget) {
        // The page is named rather than imported: its area comes into the build on its own.
        widget.getContext().startActivity(new Intent().setClassName(widget.getContext(), "com.lorvoro.social.ui.club.ClubPreviewActivity").putExtra("clubId", clubId));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set; because super.updateDrawState isn't called, the underline that
        // ClickableSpan draws by default doesn't appear.
        ds.setColor(0xFF4A90E2);
    }
}
