package com.gardatix.birthdaycakephotoframes;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The text the editors lay over the frame; it is moved with a touch listener they set. It is only
 * as big as its text, so touches elsewhere reach the stickers and the photo.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        // Set in the constructor, so the view is wrap-content in both directions before an editor
        // adds it.
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
