/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** An avatar: loads its picture from a URI, grey while there is none. */
public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(Uri uri) {
        ColorDrawable placeholder = new ColorDrawable(0xFFBDBDBD);
        if (uri == null) {
            setImageDrawable(placeholder);
        } else {
            Glide.with(getContext().getApplicationContext()).load(uri).placeholder(placeholder).into(this);
        }
    }
}
