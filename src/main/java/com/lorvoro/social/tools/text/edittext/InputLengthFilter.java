/*
 * Keeps an EditText's text within a maximum length by trimming the excess from the end after each
 * change and showing a toast. attach registers the watcher in the private constructor, so the
 * caller keeps no reference.
 */
package com.lorvoro.social.tools.text.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.torletor.core.tools.ToastHelper;

/**
 * 限制文本输入的长度
 */
public final class InputLengthFilter implements TextWatcher {
    private final int maxLength;
    final private String tips;

    private InputLengthFilter(EditText editText, int maxLength, String tips) {
        editText.addTextChangedListener(this);
        this.maxLength = maxLength;
        this.tips = tips;
    }

    public static void attach(EditText editText, int maxLength, String tips) {
        new InputLengthFilter(editText, maxLength, tips);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length > maxLength) {
            int beyond = length - maxLength;
            //移除多余文本
            s.delete(s.length() - beyond, s.length());
            ToastHelper.show(getTips());
        }
    }

    private String getTips() {
        if (tips != null) return tips;//如果不为空则优先返回

        // Used only when no tips were given; formats maxLength into the default message.
        return String.format("只可输入%s字", maxLength);
    }
}
