/*
 * Drives a drop-down topic picker: a container slides down from above its resting position, an
 * arrow rotates, and a mask fades in behind it. The constructor checks that the container's
 * context is an AppCompatActivity that implements TopicPickCallback. It moves the container
 * off-screen after layout and, only for groups, makes the mask and the extra views toggle on
 * click. toggle flips isOpen and runs all three animations together. The first opening also
 * inserts TopicPickFragment into the container, which needs setUserId to have been called.
 * isAnimating blocks overlapping toggles until the container's animation ends.
 */
package com.lorvoro.social.ui.im.plugins.topic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.ui.im.interfaces.TopicPickCallback;

public class TopicPlugin implements View.OnClickListener {

    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.63f, 0.45f, 0.18f, 0.97f);
    /**
     * Length in milliseconds of the mask, arrow and container animations. It is also the delay
     * before the fragment is set up and before close(Runnable) runs its runnable.
     */
    private static final int ANIMATION_DURATION = 400;
    private final ViewGroup container;
    private final View arrow;
    private final View mask;
    private boolean isOpen;
    private boolean isFragmentSetup;
    private String userId;

    /**
     * True from the start of toggle until the container's slide ends; any toggle in between
     * returns at once.
     */
    private boolean isAnimating;

    private TopicPlugin(final ViewGroup container, final View arrow, final View mask, final boolean isGroup, final View... view) {
        this.mask = mask;
        this.container = container;
        //初始化参数
        this.arrow = arrow;
        final Context context = container.getContext();
        if (context == null) {
            throw new IllegalStateException("the container is not attached on a context.");
        }
        if (!(context instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("the context must be the AppcompatActivity.");
        }
        if (!(context instanceof TopicPickCallback)) {
            throw new IllegalArgumentException("the host must to implement 'TopicPickCallback'");
        }
        // Non-group hosts hide the arrow, keep the container INVISIBLE until the posted step runs,
        // and get no click listeners.
        arrow.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        container.setVisibility(isGroup ? View.VISIBLE : View.INVISIBLE);
        mask.setVisibility(View.GONE);
        /*move the container out of sight once it is laid out.*/
        container.post(() -> {
            // The height is only known after layout, so the shift happens in a posted step. For
            // example, a 300px container sits at translationY -300, out of sight above its slot.
            container.setTranslationY(-container.getHeight());
            container.setVisibility(View.VISIBLE);
        });
        /*初始化监听器*/
        if (!isGroup) {
            return;
        }
        container.setClickable(true);
        container.setFocusable(true);
        /*mask*/
        mask.setOnClickListener(this);
        for (View views : view) {
            views.setOnClickListener(this);
        }
    }

    public TopicPlugin setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The flag makes this run once, so later openings do not replace the fragment again.
     */
    private void setupFragment() {
        if (!isFragmentSetup) {
            /*first time*/
            if (userId == null) {
                throw new IllegalStateException("not set current user's id");
            }
            ((AppCompatActivity) container.getContext())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(container.getId(),
                            TopicPickFragment.newInstance(userId))
                    .commit();
            isFragmentSetup = true;
        }
    }

    public static TopicPlugin with(final ViewGroup container, final View arrow, final View mask, final boolean isGroup, final View... views) {
        return new TopicPlugin(container, arrow, mask, isGroup, views);
    }

    @Override
    public void onClick(View v) {
        // FastClickDetector decides whether toggle runs for this click.
        FastClickDetector.detect(this::toggle);
    }

    public void toggle() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // The new state is set before animating, so each animation below targets the state being
        // entered.
        isOpen = !isOpen;
        /*显示蒙版*/
        Animation animation = AnimationUtils.loadAnimation(
                mask.getContext(),
                isOpen ? android.R.anim.fade_in : android.R.anim.fade_out);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(INTERPOLATOR);
        mask.setAnimation(animation);
        mask.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        /*旋转箭头*/
        arrow.animate()
                .rotation(isOpen ? 180 : 0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(INTERPOLATOR)
                .start();
        /*移动下拉框*/
        container.animate()
                .translationY(isOpen ? 0 : -container.getHeight())
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }
                })
                .setInterpolator(INTERPOLATOR)
                .start();
        if (isOpen) {
            // Setup waits one animation length, so the fragment is added after the slide-down
            // finishes.
            container.postDelayed(this::setupFragment, ANIMATION_DURATION);
        }
    }

    /**
     * Returns false when it used the back press to start closing, and true when the caller should
     * handle it.
     */
    public boolean onBackPressed() {
        if (isOpen) {
            toggle();
            return false;
        }
        return true;
    }

    public void close() {
        if (isOpen) {
            toggle();
        }
    }

    public void close(Runnable runnable) {
        // The delay is read before close() flips isOpen. When open, the runnable runs 400 ms
        // later, after the slide-up; otherwise it runs on the next posted message.
        final int delay = isOpen ? ANIMATION_DURATION : 0;
        close();
        container.postDelayed(runnable, delay);
    }
}
