/*
 * Pops a bubble view onto the top resumed activity and removes it two seconds later. popup adds
 * the view to one shared vertical container laid over the activity's decor view, creating the
 * container on first use, so several bubbles stack in a column. Entry and exit use one
 * fade-and-slide animation set run in opposite directions. On removal, a BubbleBundleInfo tag gets
 * its detach callback.
 */
package com.lorvoro.social.ui.bubble;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.lorvoro.social.R;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.utils.ActivityStackManager;

public class BubblePopupManager {

  public static void popup(final View view) {
    BaseActivity baseActivity = ActivityStackManager.getTopActivity();
    // With no top activity, or one that isn't resumed, the view is never attached and nothing is
    // scheduled.
    if (!ensureActivityUsable(baseActivity)) return;

    LinearLayout bubbleContainer = obtainContainer(baseActivity);

    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    view.setAnimation(genTransitionAnim(true));

    bubbleContainer.addView(view, lp);
    
    // Removal runs 2000 ms later on the view's own message queue.
    view.postDelayed(new Runnable() {
      @Override public void run() {
        view.setAnimation(genTransitionAnim(false));

        ViewGroup localContainer = (ViewGroup) view.getParent();
        localContainer.removeView(view);

        Object tag = view.getTag();

        if (tag instanceof BubbleBundleInfo) {
          BubbleBundleInfo bundleInfo = (BubbleBundleInfo) tag;
          bundleInfo.callback.onDetached(view);
        }
      }
    }, 2000);
  }

  private static LinearLayout obtainContainer(BaseActivity baseActivity) {
    // Reusing the container found by its id keeps one bubble column per activity window.
    LinearLayout bubbleContainer = baseActivity.findViewById(R.id.popup_container);

    if (bubbleContainer == null) {
      bubbleContainer = new LinearLayout(baseActivity);
      bubbleContainer.setId(R.id.popup_container);
      bubbleContainer.setOrientation(LinearLayout.VERTICAL);
      bubbleContainer.setClipToPadding(false);
      // The top padding is 140 dp in pixels, e.g. 420 px at density 3.0.
      int _30DP = (int) (140 * baseActivity.getResources().getDisplayMetrics().density);

      bubbleContainer.setPadding(0, _30DP, 0, 0);
      bubbleContainer.setLayoutTransition(new LayoutTransition());

      ViewGroup locationSelector = ((ViewGroup) baseActivity.getWindow().getDecorView());

      locationSelector.addView(bubbleContainer, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
    }
    return bubbleContainer;
  }

  private static boolean ensureActivityUsable(BaseActivity baseActivity) {
    return baseActivity != null && baseActivity.isActivityResumed();
  }

  /**
   * taking true builds the entry: alpha 0 to 0.5 while sliding in from half the view's width to
   * the left. false builds the exit: alpha 0.5 to 0 while moving half a width left and half a
   * height up. Both last 300 ms.
   */
  private static Animation genTransitionAnim(boolean taking) {
    AnimationSet animationSet = new AnimationSet(true);
    float fromAlpha = taking ? 0.0f : 0.5f;
    float toAlpha = taking ? 0.5f : 0.0f;

    AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
    animationSet.addAnimation(alphaAnimation);

    TranslateAnimation translateAnimation =
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, taking ? -0.5f : 0.0f,
            Animation.RELATIVE_TO_SELF, taking ? 0.0f : -0.5f, Animation.RELATIVE_TO_SELF,
            0, Animation.RELATIVE_TO_SELF, taking ? 0.0f : -0.5f);
    
    animationSet.addAnimation(translateAnimation);
    animationSet.setDuration(300);
    
    return animationSet;
  }
}
