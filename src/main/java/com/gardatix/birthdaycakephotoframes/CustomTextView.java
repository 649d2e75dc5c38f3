package com.gardatix.birthdaycakephotoframes;

import android.content.Context;
import android.widget.TextView;

/** The text the editors lay over the frame; it is moved with a touch listener they set. */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }
}
