/*
 * Inflates a bubble view showing the given text, ready to pass to BubblePopupManager.
 */
package com.lorvoro.social.ui.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvoro.social.QApplication;
import com.lorvoro.social.R;

import org.torletor.core.tools.ToastHelper;

public class WorldBubbleGenerator {

  public static View generate(String bubbleInfo) {
    Context context = QApplication.getContext();
    View respondedView =
        LayoutInflater.from(context).inflate(R.layout.layout_world_wide_chat, null);
    TextView tvBubbleInfo = respondedView.findViewById(R.id.tv_info);
    tvBubbleInfo.setText(bubbleInfo);

    // Tapping the bubble toasts its text, which is read back from the tag set below.
    respondedView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BubbleBundleInfo bundleInfo = (BubbleBundleInfo) view.getTag();
        ToastHelper.show((String) bundleInfo.extraData);
      }
    });

    // The tag carries a callback that does nothing on detach, with the bubble text as the extra
    // data.
    respondedView.setTag(new BubbleBundleInfo(new OnBubbleDetachedCallback() {
      @Override public void onDetached(View bubble) {

      }
    }, bubbleInfo));
    return respondedView;
  }
}
