/*
 * Shows the state of a certification review. While the review is running it fetches and shows the
 * user's queue position; otherwise it shows the denial remark and a button to redo certification.
 * Status and remark arrive as intent extras read in init, and initView and initData rely on them.
 * The back button calls ActivityStackManager.forceExitApplication instead of the default back
 * handling.
 */
package com.lorvoro.social.ui.account.certify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.network.NetPresenterProxy;
import com.lorvoro.social.network.StringRespond;

import java.util.Map;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.utils.ActivityStackManager;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.SuperTextView;

public class CheckStateActivity extends BaseActivity{
  public final static int STATUS_REVIEWING = 1;
  /**
   * The views treat any status other than STATUS_REVIEWING, such as 3, the same way as this one.
   */
  public final static int STATUS_REVIEW_DENIED = 2;

  @BindView(R.id.tvReviewStatus)
  TextView tvReviewStatus;

  @BindView(R.id.tvQueue)
  TextView tvQueue;

  @BindView(R.id.recommit)
  SuperTextView recommit;

  NetPresenterProxy proxy;
  /**
   * The default is STATUS_REVIEWING, so a missing intent behaves as reviewing.
   */
  private int status = STATUS_REVIEWING;
  private String remark;

  public static void start(Context context, int status) {
    start(context, status, null);
  }

  /**
   * A null remark is still put as an extra, and getStringExtra then returns null for it.
   */
  public static void start(Context context, int status, String deniedRemark) {
    Intent intent = new Intent(context, CheckStateActivity.class);
    intent.putExtra("status", status);
    intent.putExtra("denied_remark", deniedRemark);
    context.startActivity(intent);
  }

  @Override protected void init() {
    proxy = NetPresenterProxy.inject(this);
    Intent intent = getIntent();
    if (intent != null) {
      status = intent.getIntExtra("status", STATUS_REVIEWING);
      remark = intent.getStringExtra("denied_remark");
    }
  }

  @Override protected void initData() {
    if (isReviewing()) {
      lineNumber();
    } else {
      // With a null remark the text ends in the word null, because string concatenation prints a
      // null reference that way.
      tvQueue.setText("审核原因：" + remark);
    }
  }

  @Override protected int setContentLayoutRes() {
    return R.layout.activity_check_state;
  }

  @Override protected void initView() {
    if (isReviewing()) {
      tvReviewStatus.setText("审核中");
    } else {
      tvReviewStatus.setText("审核失败");
      recommit.setVisibility(View.VISIBLE);
    }
  }

  private void lineNumber() {
    // The pair's first and second values are passed as the request's two arguments.
    Pair<String, Map<String, String>> tokenizeParams = NoneParam.getPair();
    proxy.addTask(RetrofitUtil.service()
            .getMyAuditLocation(tokenizeParams.first, tokenizeParams.second),
        (json -> {
          // When the response is OK but has no data, the placeholder NaN fills the format
          // argument; a response that is not OK only shows its message and leaves the queue text
          // unchanged.
          StringRespond respond = StringRespond.parse(json, proxy);
          if (respond.isOK()) {
            tvQueue.setText(getString(
                R.string.account_reviewing, respond.data != null ? respond.data : "NaN"));
          } else {
            ToastHelper.show(respond.msg);
          }
        }));
  }

  private boolean isReviewing() {
    return status == STATUS_REVIEWING;
  }

  private boolean isReviewingDenied() {
    return status == STATUS_REVIEW_DENIED;
  }

  @OnClick(R.id.recommit) void recommit() {
    CertificationCardActivity.start(this);
    // Finishing here removes the status screen, so the certification flow starts fresh.
    finish();
  }

  @Override
  public void onBackPressed() {
    ActivityStackManager.forceExitApplication();
  }
}
