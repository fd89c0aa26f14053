/*
 * Stand-in for UpdateAppUtils' prompt (the library is not served): a dialog-styled screen that
 * shows the CUSTOM layout and fills its views by the ids tv_update_title, tv_update_content,
 * btn_update_sure and btn_update_cancel. No apk is downloaded: "sure" and "cancel" close the
 * prompt. A forced update has no cancel button and can't be closed.
 */
package update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UpdateAppActivity extends Activity {
    private boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        UpdateAppUtils utils = UpdateAppUtils.getInstance();
        force = utils.updateConfig.force;
        setFinishOnTouchOutside(!force);
        setContentView(utils.uiConfig.customLayoutId);

        TextView title = findViewById(R.id.tv_update_title);
        if (title != null) title.setText(utils.updateTitle);
        TextView content = findViewById(R.id.tv_update_content);
        if (content != null) content.setText(utils.updateContent);
        View sure = findViewById(R.id.btn_update_sure);
        if (sure != null) sure.setOnClickListener(v -> {
            // With force set, tapping sure does nothing here, while the library starts the
            // download on sure in both modes.
            if (!force) finish();
        });
        View cancel = findViewById(R.id.btn_update_cancel);
        if (cancel != null) {
            cancel.setVisibility(force ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> finish());
        }
    }

    @Override
    public void onBackPressed() {
        if (!force) super.onBackPressed();
    }
}
