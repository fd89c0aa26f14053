/*
 * A loading dialog made through its Builder with the loading theme and layout. setText changes the
 * message on a dialog whose content view the Builder has already set.
 */
package org.torletor.core.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import org.torletor.core.R;

public class LoadingDialog extends Dialog {

    private TextView tvContent;

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The text view is looked up on the first call and cached, so the content view must be set
     * first, which build does.
     */
    public void setText(CharSequence text){
        if(tvContent == null){
            tvContent = getWindow().findViewById(R.id.tvContent);
        }
        tvContent.setText(text);
    }

    public static class Builder {

        LoadingDialog dialog;
        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public LoadingDialog build(){
            dialog = new LoadingDialog(context, R.style.LoadingDialog);
            dialog.setContentView(R.layout.layout_loading_dialog);
            return dialog;
        }

        public void show(){
            build().show();
        }
    }
}
