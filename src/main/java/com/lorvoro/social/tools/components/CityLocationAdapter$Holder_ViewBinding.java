/*
 * Fills a CityLocationAdapter.Holder's header text, divider and city text from one row view, and
 * nulls them on unbind. There is only the two-argument constructor, because Holder's constructor
 * calls ButterKnife.bind with the row view it was given.
 */
package com.lorvoro.social.tools.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class CityLocationAdapter$Holder_ViewBinding implements Unbinder{

    private CityLocationAdapter.Holder target;

    public CityLocationAdapter$Holder_ViewBinding(CityLocationAdapter.Holder target, View source) {
        this.target = target;
        target.tvAlphabet = Utils.findRequiredViewAsType(source, R.id.tvAlphabet, "field 'tvAlphabet'", TextView.class);
        // The divider is a plain View, so no type check or cast is needed.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    }

    @Override
    public void unbind() {
        CityLocationAdapter.Holder t = target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        t.tvAlphabet = null;
        t.line = null;
        t.tvCity = null;
    }
}
