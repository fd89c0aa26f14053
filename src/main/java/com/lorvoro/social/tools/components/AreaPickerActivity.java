/*
 * Shows a three-level province, city and area picker over a dimmed mask and hands the chosen
 * triple to a callback supplied by the caller. start stores that callback in a static field before
 * launching the screen, so only one callback is held at a time, and onPause clears it once the
 * activity is finishing. initData fills the picker from AreaPickHelper's cached lists, or asks the
 * presenter to fetch them; onGetCityList then caches the result and fills the picker. The options
 * listener maps the selected indexes back to model objects, reports them and leaves through the
 * same fade-out exit as the back key.
 */
package com.lorvoro.social.tools.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.area.Area;
import com.lorvoro.social.tools.area.AreaPickHelper;
import com.lorvoro.social.tools.area.City;
import com.lorvoro.social.tools.area.Province;
import com.lorvoro.social.ui.home.components.contract.HomeContract;
import com.lorvoro.social.ui.home.components.presenter.AreaPickerPresenter;
import com.lorvoro.social.widgets.picker.PickerView;

import java.util.List;

import org.torletor.core.base.mvp.BaseMvpActivity;

public class AreaPickerActivity extends BaseMvpActivity<HomeContract.AreaPickerView, AreaPickerPresenter> implements HomeContract.AreaPickerView {
    public interface AreaCallback {
        void onAreaCallback(Province province, City city, Area area);
    }

    /**
     * The callback is stored statically rather than carried in the Intent, so calling start again
     * before the first picker finishes replaces the earlier callback. The no-animation transition
     * is applied only when the context is an Activity, because only an Activity has that method.
     */
    public static void start(Context context, AreaCallback callback) {
        Intent intent = new Intent(context, AreaPickerActivity.class);
        areaCallback = callback;
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        }
    }

    @BindView(R.id.pickerView)
    PickerView pickerView;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;

    @BindView(R.id.mask)
    View mask;

    /**
     * Shared by all instances; set by start and cleared in onPause once the activity is finishing.
     */
    public static AreaCallback areaCallback;

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_area_picker;
    }

    @Override
    protected void initView() {
        pickerView.setOptionSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The indexes are resolved against AreaPickHelper.provinces, so they assume the
                // picker was filled from that same cached data. For example, options (2, 0, 3)
                // gives the third province, its first city and that city's fourth area. Without
                // cached data the selection is ignored and the screen stays open.
                if (AreaPickHelper.hasData()) {
                    Province pro = AreaPickHelper.provinces.get(options1);
                    City city = pro.city.get(options2);
                    Area area = city.area.get(options3);
                    if (areaCallback != null) {
                        areaCallback.onAreaCallback(pro, city, area);
                    }

                    // Closes through the animated exit rather than calling finish directly.
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // When the data is already cached, no presenter request is made; otherwise the picker
        // stays empty until onGetCityList arrives.
        if (!AreaPickHelper.hasData()) {
            getPresenter().getCityList();
        } else {
            pickerView.setPicker(AreaPickHelper.level1, AreaPickHelper.level2, AreaPickHelper.level3);
        }
    }

    @Override
    protected AreaPickerPresenter createPresenter() {
        return new AreaPickerPresenter();
    }

    @OnClick(R.id.ivConfirm)
    void ivConfirm() {
        pickerView.returnData();
    }

    @Override
    public void onGetCityList(List<Province> list) {
        // The list is cached first so that level1 to level3 exist before setPicker reads them.
        AreaPickHelper.setData(list);
        pickerView.setPicker(AreaPickHelper.level1, AreaPickHelper.level2, AreaPickHelper.level3);
    }

    @Override
    public void onBackPressed() {
        // The mask fades over 180 ms while the container slides down by a tenth of its height and
        // fades over 150 ms; a 600 px container, for example, moves 60 px. finish runs only from
        // the container animation's end listener, so the screen closes after the slide, with no
        // system transition.
        mask.animate().alpha(0f).setDuration(180).start();
        llContainer.animate().translationY(llContainer.getHeight() * 0.1f).alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AreaPickerActivity.this.finish();
                AreaPickerActivity.this.overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing only when finishing keeps the callback through a pause caused by another screen
        // covering this one.
        if(isFinishing()){//activity will finished
            areaCallback=null;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it runs the same animated exit.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }
}
