/*
 * Keeps a TextPaint styled from a TextAppearance, caches the measured text width, and notifies a
 * weakly held listener when styling changes. setTextAppearance applies the measure state, copies
 * the listener's drawable state onto the paint, applies the draw state, marks the width dirty and
 * then notifies the listener. The font callback marks the width dirty and notifies when a font
 * arrives asynchronously or fails to load. getTextWidth measures again only while the width is
 * dirty.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TextAppearanceHelper {

  /**
   * Callbacks for when state changes
   */
  public interface TextStateListener {
    int[] getState();

    boolean onStateChange(int[] state);

    void onTextAppearanceChanged();
  }

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);


  @NonNull
  private final TextAppearanceFontCallback fontCallback =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
          // A font resolved synchronously arrives during setTextAppearance, which already marks
          // the width dirty and notifies afterwards.
          if (!fontResolvedSynchronously) {
            textWidthDirty = true;
            @Nullable
            TextStateListener delegate = delegateRef.get();
            if (delegate != null) {
              delegate.onTextAppearanceChanged();
            }
          }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
          textWidthDirty = true;
          @Nullable
          TextStateListener delegate = delegateRef.get();
          if (delegate != null) {
            delegate.onTextAppearanceChanged();
          }
        }
      };
  private float textWidth;
  private boolean textWidthDirty = true;
  private TextAppearance textAppearance;

  @NonNull
  private WeakReference<TextStateListener> delegateRef = new WeakReference<>(null);

  public TextAppearanceHelper(@NonNull TextStateListener delegate) {
    setDelegate(delegate);
  }

  private float measureTextWidth(@Nullable CharSequence text) {
    if (text == null) {
      return 0;
    }
    return textPaint.measureText(text, 0, text.length());
  }

  @Nullable
  public TextAppearance getTextAppearance() {
    return textAppearance;
  }

  @NonNull
  public TextPaint getTextPaint() {
    return textPaint;
  }

  /**
   * The cache ignores which text is passed: after "ab" is measured, "abcd" returns the same width
   * until setTextWidthDirty(true) is called.
   */
  public float getTextWidth(@Nullable String text) {
    if (!textWidthDirty) {
      return textWidth;
    }
    textWidth = measureTextWidth(text);
    textWidthDirty = false;
    return textWidth;
  }

  /**
   * Sets the {@code TextStateListener} on this
   *
   * @param delegate it and its views will be notified of changes to {@code TextPaint}
   */
  public void setDelegate(@NonNull TextStateListener delegate) {
    delegateRef = new WeakReference<>(delegate);
  }

  public void setTextAppearance(@Nullable TextAppearance textAppearance, Context context) {
    // Compares by reference, so passing the same instance again does nothing; passing null leaves
    // the paint as it is but still notifies the listener.
    if (this.textAppearance != textAppearance) {
      this.textAppearance = textAppearance;
      if (textAppearance != null) {
        textAppearance.updateMeasureState(context, textPaint, fontCallback);
        @Nullable
        TextStateListener delegate = delegateRef.get();
        if (delegate != null) {
          // Set between the two updates so that updateDrawState sees the listener's current state.
          textPaint.drawableState = delegate.getState();
        }
        textAppearance.updateDrawState(context, textPaint, fontCallback);
        textWidthDirty = true;
      }
      @Nullable
      TextStateListener delegate = delegateRef.get();
      if (delegate != null) {
        delegate.onTextAppearanceChanged();
        delegate.onStateChange(delegate.getState());
      }
    }
  }

  public void setTextWidthDirty(boolean textWidthDirty) {
    this.textWidthDirty = textWidthDirty;
  }

  public void refreshTextAppearance(Context context) {
    // Needs a text appearance to be set first; it neither marks the width dirty nor notifies the
    // listener.
    textAppearance.updateDrawState(context, textPaint, fontCallback);
  }
}
