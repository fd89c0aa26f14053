/*
 * Shows a two-column grid of preset amounts plus a custom-amount cell, and reports the chosen
 * amount to a callback supplied by the caller. Callers go through start, which stores the title,
 * amounts, minimum, unit, custom label and callback in static fields before launching the
 * activity. initView later reads those fields rather than intent extras. Saving returns the preset
 * at the adapter's selected position, while the custom cell opens an input dialog that rejects
 * values below the minimum. Both paths call the callback, clear the statics and finish.
 */
package com.lorvoro.social.ui.home.home3;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;
import com.lorvoro.social.ui.home.home3.adapter.SetPresentCountAdapter;
import com.lorvoro.social.ui.home.home3.dialog.InputSubscribeFlowersDialog;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.NoScrollGridLayoutManager;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * description: 选择授众金额
 */
public class SetPresentCountActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbarLayout)
    CollapsingToolbarLayout toolbarLayout;
    private SetPresentCountAdapter adapter;

    /**
     * Hand-off state written by start and read in initView, so it must be set before the activity
     * is created; release nulls it afterwards.
     */
    private static String title, unit, customText;
    private static List<Integer> data;
    private static int minimum;
    private static Callback1<Integer> callback;

    public static void start(Context context
            , String title
            , List<Integer> data
            , String unit
            , String customText
            , Callback1<Integer> callback) {
        // Delegates with a minimum of 0, so the custom dialog accepts any amount of 0 or more.
        start(context, title, data, 0, unit, customText, callback);
    }

    public static void start(Context context
            , String title
            , List<Integer> data
            , int minimum
            , String unit
            , String customText
            , Callback1<Integer> callback) {
        SetPresentCountActivity.title = title;
        SetPresentCountActivity.data = data;
        SetPresentCountActivity.minimum = minimum;
        SetPresentCountActivity.unit = unit;
        SetPresentCountActivity.customText = customText;
        SetPresentCountActivity.callback = callback;
        context.startActivity(new Intent(context, SetPresentCountActivity.class));
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_set_present_count;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbarLayout.setTitle(title);
        List<CharSequence> pData = new ArrayList<>();
        // With no unit, each amount shows as plain digits; otherwise it shows bold digits followed
        // by small text of the configured integralName, a slash and the unit.
        for (Integer i : data) {
            if (unit == null) {
                pData.add(String.valueOf(i));
            } else {
                pData.add(Html.fromHtml(String.format("<b>%s</b><small>%s/%s</small>", i, ServerConfigData.integralName, unit)));
            }
        }
        // pData keeps the same indices as data, which tvSave relies on to map the selected
        // position back to an amount.
        adapter = new SetPresentCountAdapter(pData, customText);
        adapter.setOnCustomRewardClickListener(() -> new InputSubscribeFlowersDialog.Builder(this)
                .setCallback((dialog, count) -> {
                    // A count below minimum shows a toast and leaves the dialog open; with minimum
                    // 10, entering 5 is rejected while 10 is accepted and closes it.
                    if (count < minimum) {
                        ToastHelper.show(String.format("不能低于%s", minimum));
                        return null;
                    }
                    dialog.dismiss();
                    setResultAndBack(count);
                    return null;
                })
                .show());
        recyclerView.setAdapter(adapter);
        // Two columns, matching the span count given to the spacing decoration below.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DimensionHelper.dip2px(16), false));
    }


    @OnClick(R.id.tvSave)
    void tvSave() {
        // Only preset cells change the adapter's selection, which starts at 0, so saving without a
        // tap returns the first preset.
        setResultAndBack(data.get(adapter.getSelectPosition()));
    }

    /**
     * The callback must run before release, because release nulls it; onDestroy then repeats
     * release after finish.
     */
    void setResultAndBack(int result) {
        callback.callback(result);
        release();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics even when the page is closed without choosing, so the callback and
        // list are not held after the activity is gone; a recreated page still reads them.
        if (!isChangingConfigurations()) {
            release();
        }
    }

    /**
     * Nulls the hand-off fields except minimum, which start overwrites on every launch.
     */
    private void release() {
        title = null;
        data = null;
        unit = null;
        customText = null;
        callback = null;
    }

}
