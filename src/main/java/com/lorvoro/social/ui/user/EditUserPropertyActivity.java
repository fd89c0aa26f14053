/*
 * Opens a screen where the user edits one value and hands the trimmed new value back through a
 * caller-supplied Callback. Callers use start, which packs title, original text, input type, max
 * length and hint into Intent extras and stores the callback in a static field shared by every
 * instance. init reads the extras back, and initView applies them to the toolbar title and the
 * edit field. Submitting closes the screen and calls back only with non-empty, changed text;
 * onPause clears the static callback once the activity is finishing.
 */
package com.lorvoro.social.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.lorvoro.social.tools.text.edittext.InputLengthFilter;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.ToastHelper;

public class EditUserPropertyActivity extends BaseActivity {

  public enum InputType {
    Text, Number
  }

  /**
   * Held statically rather than in the Intent extras; start sets it, and onPause resets it to null
   * when the screen is finishing.
   */
  private static Callback callback;

  @BindView(R.id.et_content) EditText etContent;
  @BindView(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout collapsingToolbarLayout;

  private String originalText;
  private String description;
  private String title;
  private InputType inputType;
  /**
   * A value of zero or less means no length limit; the short start overload passes -1, and init
   * also falls back to -1 when the extra is missing.
   */
  private int maxLength;

  /**
   * Plain-text variant with no length limit (-1).
   */
  public static void start(Context context, String title, String originalText, String description, Callback callback) {
    start(context, title, originalText, InputType.Text, -1, description, callback);
  }

  public static void start(Context context, String title, String originalText, InputType inputType,
      int maxLength, String description, Callback callback) {
    Intent intent = new Intent(context, EditUserPropertyActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("originalText", originalText);
    // A null type is replaced by Text, so the switch in initView always receives a value.
    intent.putExtra("inputType", inputType == null ? InputType.Text : inputType);
    intent.putExtra("maxLength", maxLength);
    intent.putExtra("description", description);
    // Replaces any callback left by an earlier start.
    EditUserPropertyActivity.callback = callback;
    context.startActivity(intent);
  }

  @Override
  protected int setContentLayoutRes() {
    return R.layout.activity_edit_user_property;
  }

  @Override
  protected void init() {
    originalText = getIntent().getStringExtra("originalText");
    description = getIntent().getStringExtra("description");
    title = getIntent().getStringExtra("title");
    inputType = (InputType) getIntent().getSerializableExtra("inputType");
    maxLength = getIntent().getIntExtra("maxLength", -1);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    collapsingToolbarLayout.setTitle(title);
    // Only Number changes the keyboard; Text keeps the input type defined in the layout.
    switch (inputType) {
      case Number:
        etContent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        break;
    }
    // For example, maxLength 20 attaches a 20-character filter, while -1 or 0 attaches none.
    if (maxLength > 0) {
      InputLengthFilter.attach(etContent, maxLength, null);
    }
    etContent.setText(originalText);
    etContent.setHint(description);
  }

  @OnClick(R.id.tvSubmit)
  void tvSubmit() {
    // Trimming makes whitespace-only input count as empty, and " Bob " against an original "Bob"
    // counts as unchanged.
    String content = etContent.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      ToastHelper.show("请输入内容");
      return;
    }
    // An unchanged value closes the screen without invoking the callback.
    if (content.equals(originalText)) {
      finish();
      return;
    }
    if (callback != null) {
      callback.callback(content);
    }
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clears the callback only when the screen is really closing, not when another screen merely
    // covers it.
    if (isFinishing()) {
      callback = null;
    }
  }

  /**
   * Receives the trimmed, non-empty, changed text, once per successful submit.
   */
  public interface Callback {
    void callback(String content);
  }
}
