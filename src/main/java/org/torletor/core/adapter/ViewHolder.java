/*
 * Each shortcut looks the child up with findViewById, sets one property and returns the holder, so
 * calls chain as holder.text(...).textColor(...).
 */
package org.torletor.core.adapter;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Holder with shortcuts that look a child view up by id and set it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * T is inferred from the assignment and not checked, so a view of another class fails with
     * ClassCastException where the result is used as T.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public ViewHolder text(@IdRes int id, CharSequence text) {
        // The lookup is repeated on every call; nothing is cached.
        TextView textView = findViewById(id);
        textView.setText(text);
        return this;
    }

    public ViewHolder textColor(@IdRes int id, @ColorInt int color) {
        TextView textView = findViewById(id);
        textView.setTextColor(color);
        return this;
    }

    public ViewHolder textSize(@IdRes int id, float sp) {
        TextView textView = findViewById(id);
        // The size is read as sp, so it scales with the user's font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ViewHolder typeface(@IdRes int id, Typeface typeface) {
        TextView textView = findViewById(id);
        textView.setTypeface(typeface);
        return this;
    }

    public ViewHolder textFromHTML(@IdRes int id, String html) {
        TextView textView = findViewById(id);
        // The markup is parsed into styled text before it is set.
        textView.setText(Html.fromHtml(html));
        return this;
    }

    public ViewHolder background(@IdRes int id, @DrawableRes int res) {
        findViewById(id).setBackgroundResource(res);
        return this;
    }

    public ViewHolder setVisibility(@IdRes int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    /**
     * Loads a URL, File, Uri or drawable resource id into the image view.
     */
    public ViewHolder image(@IdRes int id, Object src) {
        return image(id, 0, src);
    }

    /**
     * As image(id, src), with corners rounded by cornerRadius pixels when it is above 0.
     */
    public ViewHolder image(@IdRes int id, int cornerRadius, Object src) {
        // Glide.with(view) ties the request to that view's lifecycle, and into() clears any
        // earlier load into the same view, which matters for recycled rows.
        ImageView imageView = findViewById(id);
        // A radius of 0 or less loads the image without rounding.
        if (cornerRadius > 0) {
            Glide.with(imageView).load(src).transform(new RoundedCorners(cornerRadius)).into(imageView);
        } else {
            Glide.with(imageView).load(src).into(imageView);
        }
        return this;
    }
}
