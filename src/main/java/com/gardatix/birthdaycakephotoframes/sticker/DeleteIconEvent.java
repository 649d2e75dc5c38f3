package com.gardatix.birthdaycakephotoframes.sticker;

import android.view.MotionEvent;

/** Removes the current sticker when its icon is released. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Does nothing when no sticker is current.
        stickerView.removeCurrentSticker();
    }
}
