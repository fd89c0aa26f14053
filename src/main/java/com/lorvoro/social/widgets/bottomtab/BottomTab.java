/*
 * A checkable bottom-bar tab built from an inflated layout that holds a normal image, a checked
 * image and a label, all configured from XML attributes in the constructor. A click does not
 * change the tab's state; it asks the registered TabCheckStateObserver to check this tab, and the
 * observer then calls setChecked. Each state change starts a 0-to-1 value transition whose updates
 * blend the label color between the normal and checked colors. It also either swaps the two images
 * with optional view animations or, when no checked image is set, re-tints the normal image.
 * Sticker views can be laid over the tab at a chosen gravity and offset.
 */
package com.lorvoro.social.widgets.bottomtab;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvoro.social.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.torletor.core.tools.animation.ValueTransitionEngine;

public class BottomTab extends RelativeLayout implements View.OnClickListener, Checkable, ValueTransitionEngine.TransitionValueUpdateListener {


    /**
     * Marks the gravity argument of addStickerView; it declares no allowed values, and with SOURCE
     * retention it is discarded at compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }


    /**
     * Implemented by the owning group, so the group rather than the tab decides which tab becomes
     * checked.
     */
    public interface TabCheckStateObserver {
        void requestCheckTab(BottomTab sender);
    }


    /**
     * Duration of a full 0-to-1 label color transition; updateDisplay scales it down for partial
     * transitions.
     */
    private static final int TEXT_COLOR_TRANSITION_MILLIS = 200;

    private ImageView ivTabNormal;
    private ImageView ivTabChecked;
    private TextView tvTabText;
    private int normalImageRes;
    private int checkedImageRes;
    private int tabTextMargin;
    private String tabText;
    private int normalTextColor;
    private int checkedTextColor;
    private float tabTextSize;
    /**
     * Starts false, so a new tab shows the normal image and color until something checks it.
     */
    private boolean isChecked;
    private TabCheckStateObserver observer;

    /**
     * Optional image animations loaded from attributes; each stays null when its attribute is
     * absent, and resetAnimation skips null ones.
     */
    private Animation normalEnterAnimation;
    private Animation normalExitAnimation;
    private Animation checkedEnterAnimation;
    private Animation checkedExitAnimation;
    private ArgbEvaluator argbEvaluator;
    /**
     * Holds the color blend progress, 0 for normal and 1 for checked; its current value is read
     * again when a new transition starts.
     */
    private ValueTransitionEngine transitionEngine;
    /**
     * Bound to the looper of the thread that constructs the view; it schedules each next
     * transition step.
     */
    private Handler handler=new Handler();

    public BottomTab(Context context) {
        this(context, null);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the child views must be inflated before setup applies the resolved attributes
     * to them.
     */
    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
        resolveAttributes(context, attrs);
        setup();
    }

    private void initialize(Context context) {
        // Lets stickers that are moved by translation draw outside the tab's bounds.
        setClipChildren(false);
        setOnClickListener(this);
        // Inflates with this view as the parent, so the layout's views become children of the tab.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_tab_item, this);

        ivTabNormal = findViewById(R.id.ivTabNormal);
        ivTabChecked = findViewById(R.id.ivTabChecked);
        tvTabText = findViewById(R.id.tvTabText);

        argbEvaluator = new ArgbEvaluator();
        transitionEngine = new ValueTransitionEngine();
        transitionEngine.setTransitionValueUpdateListener(this);
    }

    /**
     * Defaults are set first, so a tab created without attributes still gets black text at 12sp
     * (12 times scaledDensity, in pixels) and image ids of 0, which means it has no checked image.
     */
    private void resolveAttributes(Context context, AttributeSet attrs) {
        normalTextColor = Color.BLACK;
        checkedTextColor = Color.BLACK;
        tabTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTab);
            normalImageRes = typedArray.getResourceId(R.styleable.BottomTab_tabNormalImage, 0);
            checkedImageRes = typedArray.getResourceId(R.styleable.BottomTab_tabCheckedImage, 0);
            normalTextColor = typedArray.getColor(R.styleable.BottomTab_tabNormalTextColor, Color.BLACK);
            checkedTextColor = typedArray.getColor(R.styleable.BottomTab_tabCheckedTextColor, Color.BLACK);
            // getDimension returns pixels, which matches the COMPLEX_UNIT_PX used in setup.
            tabTextSize = typedArray.getDimension(R.styleable.BottomTab_tabTextSize, 12 * context.getResources().getDisplayMetrics().scaledDensity);
            tabTextMargin = typedArray.getDimensionPixelOffset(R.styleable.BottomTab_tabTextMargin, 0);
            tabText = typedArray.getString(R.styleable.BottomTab_tabText);

            // Each animation attribute is optional; a resource id of 0 means it was not set, and
            // no animation is loaded.
            int normalEnterAnimResId = typedArray.getResourceId(R.styleable.BottomTab_tabNormalEnterAnim, 0);
            if (normalEnterAnimResId != 0) {
                normalEnterAnimation = AnimationUtils.loadAnimation(getContext(), normalEnterAnimResId);
            }

            int normalExitAnimResId = typedArray.getResourceId(R.styleable.BottomTab_tabNormalExitAnim, 0);
            if (normalExitAnimResId != 0) {
                normalExitAnimation = AnimationUtils.loadAnimation(getContext(), normalExitAnimResId);
            }

            int checkedEnterAnimResId = typedArray.getResourceId(R.styleable.BottomTab_tabCheckedEnterAnim, 0);
            if (checkedEnterAnimResId != 0) {
                checkedEnterAnimation = AnimationUtils.loadAnimation(getContext(), checkedEnterAnimResId);
            }

            int checkedExitAnimResId = typedArray.getResourceId(R.styleable.BottomTab_tabCheckedExitAnim, 0);
            if (checkedExitAnimResId != 0) {
                checkedExitAnimation = AnimationUtils.loadAnimation(getContext(), checkedExitAnimResId);
            }

            // Returns the typed array to the pool; it must not be read after this.
            typedArray.recycle();
        }
    }

    /**
     * Applies the resolved attributes to the inflated views. The label's layout params are cast to
     * LinearLayout params, so its parent in the layout must be a LinearLayout.
     */
    private void setup() {
        reloadImageResources();
        ((LinearLayout.LayoutParams) tvTabText.getLayoutParams()).topMargin = tabTextMargin;
        tvTabText.setText(tabText);
        // A null label hides the text view completely instead of leaving an empty line.
        tvTabText.setVisibility(tabText == null ? GONE : VISIBLE);
        tvTabText.setTextColor(normalTextColor);

        // Without a checked image, the normal image serves both states and is tinted with the
        // label colors instead.
        if (!isCheckedImageExist()) {
            ivTabNormal.setImageTintList(ColorStateList.valueOf(normalTextColor));
        }

        tvTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    }

    /**
     * Skips reloading when both ids are unchanged.
     */
    public void setImageResources(int normalImage, int checkedImage) {
        if (normalImageRes == normalImage && checkedImageRes == checkedImage) {
            return;
        }

        normalImageRes = normalImage;
        checkedImageRes = checkedImage;
        reloadImageResources();
    }

    private void reloadImageResources() {
        ivTabNormal.setImageResource(normalImageRes);
        ivTabChecked.setImageResource(checkedImageRes);
    }

    /**
     * 添加底部标签的贴纸控件
     *
     * @param gravity 贴纸的添加位置，从居中、下、起始、结束四个中选择
     */
    public void addStickerView(View view, @Position int gravity, int x, int y) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom pins the sticker to the parent's bottom edge and also centers it. Any gravity
        // other than the four handled adds no rule, which leaves the sticker in the top-start
        // corner.
        switch (gravity) {
            case Gravity.CENTER:
                layoutParams.addRule(CENTER_IN_PARENT);
                break;
            case Gravity.BOTTOM:
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(CENTER_IN_PARENT);
                break;
            case Gravity.START:
                layoutParams.addRule(ALIGN_PARENT_START);
                break;

            case Gravity.END:
                layoutParams.addRule(ALIGN_PARENT_END);
                break;
        }

        addView(view, layoutParams);

        // The offsets are set as translation in a runnable posted to the view, so they shift the
        // sticker from its laid-out position without changing the layout.
        view.post(() -> {
            view.setTranslationX(x);
            view.setTranslationY(y);
        });
    }

    /**
     * 注册标签选中状态观察者
     */
    void registerCheckEventObserver(TabCheckStateObserver observer) {
        // Only one observer is kept; a later registration replaces the earlier one.
        this.observer = observer;
    }

    @Override
    public void onClick(View v) {
        // With no observer a click does nothing, so a tab outside a group never checks itself on
        // click.
        if (observer != null) {
            // 向观察者请求选中当前标签
            observer.requestCheckTab(this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state is a no-op, so repeated calls do not restart the animations or
        // the color transition.
        if (isChecked == checked) {
            return;
        }

        isChecked = checked;
        updateDisplay();
    }

    private void updateDisplay() {
        // Starting from the engine's current value lets a reversal during a transition continue
        // from the blended color. The duration scales with the remaining distance: from 0.4 toward
        // 1 it is 200 × 0.6 = 120 ms, and a full change from 0 takes 200 ms.
        float current = transitionEngine.currentValue;
        float target = isChecked ? 1 : 0;
        int duration = (int) (TEXT_COLOR_TRANSITION_MILLIS * Math.abs(target - current));
        transitionEngine.start(current, target, duration);

        if (isCheckedImageExist()) {
            // Start times are reset before each animation is assigned, so an animation that
            // already played runs again from its beginning.
            resetAnimation(checkedEnterAnimation);
            resetAnimation(checkedExitAnimation);
            if (isChecked) {
                // The checked image enters while the normal image exits, and the reverse happens
                // when unchecking.
                ivTabChecked.setAnimation(checkedEnterAnimation);
                ivTabChecked.setVisibility(VISIBLE);
            } else {
                ivTabChecked.setAnimation(checkedExitAnimation);
                ivTabChecked.setVisibility(GONE);
            }

            resetAnimation(normalEnterAnimation);
            resetAnimation(normalExitAnimation);
            if (isChecked) {
                ivTabNormal.setAnimation(normalExitAnimation);
                ivTabNormal.setVisibility(GONE);
            } else {
                ivTabNormal.setAnimation(normalEnterAnimation);
                ivTabNormal.setVisibility(VISIBLE);
            }
        } else {
            // In tint mode the image color switches at once, while the label color still
            // transitions.
            int imageColor = isChecked ? checkedTextColor : normalTextColor;
            ivTabNormal.setImageTintList(ColorStateList.valueOf(imageColor));
        }
    }

    private void resetAnimation(Animation animation) {
        if (animation != null) {
            // -1 is Animation.START_ON_FIRST_FRAME, so the animation starts from the frame on
            // which it is next drawn.
            animation.setStartTime(-1);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    private boolean isCheckedImageExist() {
        // Image ids from attributes default to 0, so 0 means no checked image.
        return checkedImageRes > 0;
    }

    @Override
    public void onTransitionValueUpdate(float newValue) {
        // A newValue of 0 gives normalTextColor, 1 gives checkedTextColor, and 0.5 gives an ARGB
        // blend halfway between the two.
        tvTabText.setTextColor((int) argbEvaluator.evaluate(newValue, normalTextColor, checkedTextColor));

        // Each update posts the next computeTransitionValue call to the handler, so each step runs
        // as a separate message instead of inside this callback.
        handler.post(()->transitionEngine.computeTransitionValue());
    }
}
