/*
 * Runs the form screen for publishing a new party or editing an existing one. The fields hold the
 * form values. Each click handler opens a picker or child screen, and that screen's callback
 * writes the chosen value into both a field and its label. publish() validates the fields and
 * passes them to the presenter, which reports back through onPublishPartySuccess or
 * onUpdatePartySuccess to close the screen. When a PartyInfo arrives in the intent, the form is
 * prefilled, the subject and reward are locked, and publishing becomes an update of that record.
 */
package com.lorvoro.social.ui.party;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.AndroidBug5497Workaround;
import com.lorvoro.social.tools.map.AddressSelectActivity;
import com.lorvoro.social.tools.widgets.SimpleTextWatcher;
import com.lorvoro.social.ui.home.home3.SetPresentCountActivity;
import com.lorvoro.social.ui.party.bean.PartyInfo;
import com.lorvoro.social.ui.party.components.PartyContract;
import com.lorvoro.social.ui.party.components.StartPartyPresenter;
import com.lorvoro.social.widgets.EmptyChecker;
import com.lorvoro.social.widgets.SwitchView;
import com.lorvoro.social.widgets.dialog.ChooseDateDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

public class StartPartyActivity extends BaseMvpActivity<PartyContract.StartPartyView, StartPartyPresenter> implements PartyContract.StartPartyView {
    @BindView(R.id.tvHaveInputWords)
    TextView tvHaveInputWords;
    @BindView(R.id.tvRemainWords)
    TextView tvRemainWords;
    @BindView(R.id.edtIntroContent)
    EditText edtIntroContent;
    @BindView(R.id.tvPartySubject)
    TextView tvPartySubject;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.tvActivityAward)
    TextView tvActivityAward;
    @BindView(R.id.tvInviteNum)
    TextView tvInviteNum;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.swProvideTicket)
    SwitchView swProvideTicket;
    @BindView(R.id.swAnonymous)
    SwitchView swAnonymous;

    /**
     * Starts as an empty string, not null, so the subject check in publish() still runs before
     * anything is chosen.
     */
    String partySubject = "";
    String startDate;
    String endDate;
    String activityAward;
    private String address;
    private String addressIntro;
    private String latitude;
    private String longitude;

    /**
     * Lower bound is 1; ivDecreaseInvite clamps to it.
     */
    private int inviteCount  = 1;//默认显示1

    /**
     * Both flags are cleared in initView when an existing record is edited, which blocks changing
     * the reward and the subject.
     */
    boolean isUpdateActivityReward = true;
    boolean isUpdatePartySubject = true;
    /**
     * Non-null means edit mode; publish() uses it to choose update over create.
     */
    private PartyInfo record;

    /**
     * Puts the party under the "record" extra, which initView reads back; pass null to open an
     * empty form for a new party.
     */
    public static void start(Context context, PartyInfo record) {
        Intent starter = new Intent(context, StartPartyActivity.class);
        starter.putExtra("record", (Serializable) record);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
        super.init();
        AndroidBug5497Workaround.assistActivity(this);//解决键盘覆盖布局
    }

    @Override
    protected StartPartyPresenter createPresenter() {
        return new StartPartyPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_start_party;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Reads the record passed by start(); without one, record stays null and the form
            // starts empty.
            record = getIntent().getParcelableExtra("record");
        }
        if (record != null) {
            // Copies every editable value from the record into the fields, so publish() validates
            // and sends them even when the user changes nothing.
            String partySubject = record.subject;
            this.partySubject = partySubject;
            startDate = record.startDate;
            endDate = record.endDate;
            address = record.address;
            addressIntro = record.addressIntro;
            latitude = record.latitude;
            longitude = record.longitude;
            addressIntro = record.addressIntro;
            inviteCount = record.inviteCount;
            activityAward = record.activityAwardRose;

            tvPartySubject.setText(partySubject);
            tvStartDate.setText(startDate);
            tvEndDate.setText(endDate);
            tvAddress.setText(addressIntro);
            updateInviteCountDisplay();
            tvActivityAward.setText(String.format("%s/人", activityAward));
            // The record stores these switches as ints, where 1 means on and any other value means
            // off.
            swProvideTicket.setChecked(record.isProvideTicket==1);
            swAnonymous.setChecked(record.isAnonymous==1);
            edtIntroContent.setText(record.content);

            // Editing locks subject and reward; the update call in publish() does not send either
            // value.
            isUpdateActivityReward = false;
            isUpdatePartySubject = false;

        }
        // Shows the live character count of the intro after every edit.
        edtIntroContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHelper.e("s=" +s+",start"+start+",before"+before+",count"+count);
                tvHaveInputWords.setText(String.valueOf(s.length()));
            }
        });
        // Also runs when there is no record, so the default count of 1 appears on a fresh form.
        updateInviteCountDisplay();
    }

    @OnClick(R.id.llPublishParty)
    void llPublishParty() {
        if (!isUpdatePartySubject) {
            ToastHelper.show("不能修改聚会主题");
            return;
        }
        // The callback gets the edited subject and updates both the field and its label.
        EditPartySubjectActivity.start(this, "请简单填写聚会主题", partySubject, s -> {
            this.partySubject = s;
            tvPartySubject.setText(s);
        });
    }

    @OnClick(R.id.llPartyStartDate)
    void llPartyStartDate() {
        // The picker allows dates from one day after now up to 100 years ahead and opens on that
        // earliest date.
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DATE,1);
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR,100);
        new ChooseDateDialog.Builder(this)
                .setMode(ChooseDateDialog.MODE_DATE_TIME)
                .setRange(startCalendar, endCalendar)
                .setDate(startCalendar)
                .setPickParty(true)
                .setCallback((dialog, chooseDate, sdf) -> {
                    dialog.dismiss();
                    // Zeroing seconds makes the stored string end in ":00"; it is in the same
                    // "yyyy-MM-dd HH:mm:ss" pattern that publish() parses.
                    chooseDate.set(Calendar.SECOND, 0);


                    startDate = sdf.format("yyyy-MM-dd HH:mm:ss",chooseDate);
                    tvStartDate.setText(startDate);
                })
                .show();
    }

    @OnClick(R.id.llPartyEndDate)
    void llPartyEndDate() {
        // Uses the same range, default and format as the start picker; the check that the end is
        // not before the start happens only in publish().
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DATE,1);
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR,100);
        new ChooseDateDialog.Builder(this)
                .setMode(ChooseDateDialog.MODE_DATE_TIME)
                .setRange(startCalendar, endCalendar)
                .setDate(startCalendar)
                .setPickParty(true)
                .setCallback((dialog, chooseDate, sdf) -> {
                    dialog.dismiss();
                    chooseDate.set(Calendar.SECOND, 0);

                    endDate = sdf.format("yyyy-MM-dd HH:mm:ss",chooseDate);
                    tvEndDate.setText(endDate);
                })
                .show();
    }

    @OnClick(R.id.llChooseAddress)
    void llChooseAddress() {
        // From the chosen place, stores the snippet as the address, the coordinates as strings,
        // and "city·title" as the shown text that publish() checks.
        AddressSelectActivity.start(this, "酒店", poiItem -> {
            address = poiItem.getSnippet();
            latitude =  String.valueOf(poiItem.getLatLonPoint().getLatitude());
            longitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
            addressIntro = poiItem.getCityName() + "·" + poiItem.getTitle();
            tvAddress.setText(addressIntro);
        });
    }

    @OnClick(R.id.llActivityAward)
    void llActivityAward() {
        if (!isUpdateActivityReward) {
            ToastHelper.show("不能修改活动奖励");
            return;
        }
        // Offers the preset amounts from server config, parsed to ints, plus a custom option; the
        // chosen int is stored as a string.
        SetPresentCountActivity.start(this, "活动奖励",
                ArrayUtils.listToList(ServerConfigData.getActivityShowIntegrals(), Integer::parseInt),
                "人", "自定义奖励", i -> {
                    activityAward = String.valueOf(i);
                    tvActivityAward.setText(String.format("%s%s/人", activityAward, ServerConfigData.integralName));
                });
    }

    @OnClick(R.id.btPublishParty)
    void btPublishParty() {
        publish();
    }

    private void publish() {
        // Validation runs in order and stops at the first empty value; EmptyChecker shows that
        // value's prompt.
        String s = edtIntroContent.getText().toString();
        if (EmptyChecker.isEmpty(partySubject, "请填写聚会主题")) return;
        if (EmptyChecker.isEmpty(startDate, "请选择聚会开始时间")) return;
        if (EmptyChecker.isEmpty(endDate, "请选择聚会结束时间")) return;
        if (EmptyChecker.isEmpty(addressIntro, "请选择聚会地点")) return;
        if (EmptyChecker.isEmpty(activityAward, "请设置活动奖励")) return;
        if (EmptyChecker.isEmpty(s, "请简单介绍一下你的聚会")) return;

        //判断期间时间
        try {
            // Example: a start of 10:00 and an end of 10:30 differ by 1,800,000 ms, which is below
            // 3,600,000 (one hour), so the form is rejected. If either string fails to parse, both
            // interval checks are skipped and publishing goes on.
            long starTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startDate).getTime();
            long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDate).getTime();
            if(endTime < starTime){
                ToastHelper.show("聚会结束时间不可小于开始时间");
                return;
            }
            if((endTime-starTime) < 3600*1000){//小于1个小时
                ToastHelper.show("聚会开始结束时间至少间隔一小时");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (record != null) {//更新
            // The update sends the record's activityId plus the editable values, and the switch
            // views themselves.
            getPresenter().updateActivity(record.activityId,address, addressIntro, s, inviteCount,swAnonymous, swProvideTicket, latitude, longitude, startDate, endDate);
        } else {//新建
            getPresenter().publishActivity(activityAward, address, addressIntro,latitude,longitude, s,inviteCount,swAnonymous,swProvideTicket,startDate,endDate,partySubject);
        }
    }

    @Override
    public void onPublishPartySuccess() {
        finish();
    }

    @Override
    public void onUpdatePartySuccess() {
        finish();
    }

    @OnClick(R.id.ivDecreaseInvite)
    void ivDecreaseInvite(){
        // Pre-decrement then clamp: from 1 the count drops to 0, and max brings it back to 1.
        inviteCount = Math.max( --inviteCount, 1);
        updateInviteCountDisplay();
    }

    @OnClick(R.id.ivIncreaseInvite)
    void ivIncreaseInvite(){
        // Increase has no upper bound in this screen.
        inviteCount = inviteCount + 1;
        updateInviteCountDisplay();
    }

    private void updateInviteCountDisplay(){
        tvInviteNum.setText(String.valueOf(inviteCount));
    }
}
