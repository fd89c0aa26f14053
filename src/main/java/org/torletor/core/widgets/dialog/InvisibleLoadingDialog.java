/*
 * A dialog made only through its Builder, using the loading dialog theme with the invisible
 * loading layout; its onCreate adds nothing beyond the base call.
 */
package org.torletor.core.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import org.torletor.core.R;

public class InvisibleLoadingDialog extends Dialog {

    private InvisibleLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static class Builder {

        InvisibleLoadingDialog dialog;
        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public InvisibleLoadingDialog build(){
            dialog = new InvisibleLoadingDialog(context, R.style.LoadingDialog);
            dialog.setContentView(R.layout.layout_invisible_loading_dialog);
            return dialog;
        }

        /**
         * Each show builds and shows a new dialog and replaces the builder's reference, so a
         * dialog shown earlier is no longer held by the builder.
         */
        public void show(){
            build().show();
        }
    }
}
