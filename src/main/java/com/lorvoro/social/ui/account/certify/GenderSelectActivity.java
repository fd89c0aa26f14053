/*
 * Asks the user for gender and birthday and saves both with a single setUserSex request. A
 * two-column single-selection grid holds the female and male options and starts on female; the
 * date dialog fills birthday and the three date labels. After a successful response, male users go
 * to MainActivity once the other activities are closed, and female users continue to
 * CertificationCardActivity. In both cases this screen finishes.
 */
package com.lorvoro.social.ui.account.certify;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.network.NetPresenterProxy;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.widgets.dialog.ChooseDateDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.NoScrollGridLayoutManager;
import org.torletor.core.base.utils.ActivityStackManager;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class GenderSelectActivity extends BaseActivity {

    @BindView(R.id.rvGenderSelect)
    RecyclerView rvGenderSelect;

    NetPresenterProxy proxy;

    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvDay)
    TextView tvDay;

    /**
     * Each item is a pair of image ids: index 0 is the selected look and index 1 the unselected
     * look.
     */
    private SelectionAdapter<Integer[]> adapter;
    /**
     * A yyyy-MM-dd string that stays null until a date is picked; while it is null, no request is
     * sent.
     */
    private String birthday;
    /**
     * Set in modifyGender before the request and read in forward to choose the next screen.
     */
    private boolean isBoy;

    public static void start(Context context) {
        Intent intent = new Intent(context, GenderSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_select_gender;
    }

    @Override
    protected void init() {
        proxy = NetPresenterProxy.inject(this);
    }

    @Override
    protected void initView() {

        // The order matters: position 0 is female and position 1 is male. Both the label in
        // onBindData and the mapping in modifyGender depend on it.
        List<Integer[]> datas = Arrays.asList(
                new Integer[]{R.mipmap.ic_gender_female_select,R.mipmap.ic_gender_female_unselect},
                new Integer[]{R.mipmap.ic_gender_male_select, R.mipmap.ic_gender_male_unselect});

        adapter = new SelectionAdapter<Integer[]>(this, R.layout.item_gender_select, datas, SelectionAdapter.MODE_SINGLE) {
            @Override
            protected void onBindData(ViewHolder viewHolder, int position, Integer[] item, boolean select, boolean full) {
                int resId = select ? item[0] : item[1];
                viewHolder.image(R.id.ivGender, resId);
                viewHolder.text(R.id.tvGender, position == 0 ? "女士" : "男士");
                int background = select ? R.drawable.bg_gender_select : R.drawable.bg_gender_unselect;
                viewHolder.background(R.id.llGenderContainer, background);
            }
        };
        // Preselects position 0 (female), so one option is highlighted before the user taps
        // anything.
        adapter.setSingleSelection(0);
        rvGenderSelect.setLayoutManager(new NoScrollGridLayoutManager(this, 2));
        rvGenderSelect.setAdapter(adapter);
    }

    @OnClick(R.id.llBirthday)
    void llBirthday() {
        new ChooseDateDialog.Builder(this)
                .setPickBirthday(true)
                .setCallback((dialog, calendar, dateFormatter) -> {
                    dialog.dismiss();
                    // Only this formatted string is sent to the server; the three labels are for
                    // display.
                    birthday = dateFormatter.format("yyyy-MM-dd", calendar);
                    tvYear.setText(calendar.get(Calendar.YEAR) + "");
                    // Calendar.MONTH is zero-based, so one is added: March gives 2 + 1 = 3.
                    // Because + groups left to right, the two ints are added before the empty
                    // string turns the result into text.
                    tvMonth.setText(calendar.get(Calendar.MONTH) + 1 + "");
                    tvDay.setText(calendar.get(Calendar.DATE) + "");
                })
                .show();
    }

    @OnClick(R.id.btNextStep)
    void btNextStep() {
        modifyGender();
    }

    private void modifyGender() {
        // Position 0 (female) is sent as Genders.FEMALE, and position 1 (male) as Genders.MALE.
        int gender = adapter.getSelectionPosition() == 0 ? Genders.FEMALE : Genders.MALE;
        isBoy = gender == Genders.MALE;
        // Gender has already been read at this point; a missing birthday stops here with a toast
        // and no request.
        if (birthday == null) {
            ToastHelper.show("请选择出生年月日");
            return;
        }
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("sex", gender)
                .put("birthday", birthday)
                .put("timestamp", System.currentTimeMillis());
        proxy.showLoading();
        proxy.addTask(RetrofitUtil.service().setUserSex(jsonReqParams.getEncryptedJSONString(),
                jsonReqParams.getMap()), (String result) -> {
            proxy.hideLoading();
            StringRespond stringRespond = StringRespond.parse(result, proxy);
            if (stringRespond.isOK()) {
                forward();
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    private void forward() {
        // For male users, every other activity is closed before MainActivity opens. For female
        // users, the certification steps continue with the card screen.
        if (isBoy) {
            ActivityStackManager.closeAllActivitiesExceptClass(GenderSelectActivity.class);
            MainActivity.start(this);
        } else {
            CertificationCardActivity.start(this);
        }
        // Runs after either branch, so this screen also closes in both cases.
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Left empty and without a super call, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
