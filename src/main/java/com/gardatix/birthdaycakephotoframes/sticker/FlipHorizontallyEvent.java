package com.gardatix.birthdaycakephotoframes.sticker;

import android.view.MotionEvent;

/** Mirrors the current sticker left to right when its icon is released. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Toggles, so a second release flips it back.
        stickerView.flipCurrentSticker();
    }
}
