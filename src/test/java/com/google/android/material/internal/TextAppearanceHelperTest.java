/*
 * Checks TextAppearanceHelper's cached text width, and how applying a TextAppearance updates its
 * paint and calls back to its listener. RecordingDelegate reports the enabled state and counts
 * appearance and state callbacks, so each test can see how often the helper called back.
 */
package com.google.android.material.internal;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceHelperTest {

    private static class RecordingDelegate implements TextAppearanceHelper.TextStateListener {
        /**
         * After an appearance is set, the paint's drawableState must equal this array.
         */
        final int[] state = {android.R.attr.state_enabled};
        int appearanceChanges;
        int stateChanges;

        @Override
        public int[] getState() {
            return state;
        }

        @Override
        public boolean onStateChange(int[] state) {
            // Counts every call; one is expected per applied appearance.
            stateChanges++;
            return false;
        }

        @Override
        public void onTextAppearanceChanged() {
            appearanceChanges++;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingDelegate delegate = new RecordingDelegate();
    private final TextAppearanceHelper helper = new TextAppearanceHelper(delegate);

    @Test
    public void measuresOnceUntilMarkedDirty() {
        // The first width is cached, so a longer string still returns the width of "ab" until
        // setTextWidthDirty(true) forces a new measurement.
        float shortWidth = helper.getTextWidth("ab");
        assertEquals(shortWidth, helper.getTextWidth("a much longer text"), 0f);

        helper.setTextWidthDirty(true);
        assertTrue(helper.getTextWidth("a much longer text") > shortWidth);
    }

    @Test
    public void newAppearanceUpdatesThePaintAndTellsTheDelegateOnce() {
        TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Headline1);
        float cached = helper.getTextWidth("ab");

        // Applying Headline1 sets the paint's text size and causes one state callback and one
        // appearance callback. The larger text then measures wider than the cached width.
        helper.setTextAppearance(appearance, context);

        assertEquals(1, delegate.appearanceChanges);
        assertEquals(1, delegate.stateChanges);
        assertEquals(appearance.textSize, helper.getTextPaint().getTextSize(), 0f);
        assertArrayEquals(delegate.state, helper.getTextPaint().drawableState);
        assertTrue(helper.getTextWidth("birthday cake") > cached);

        // Setting the same appearance again sends no further appearance callback.
        helper.setTextAppearance(appearance, context);
        assertEquals(1, delegate.appearanceChanges);
    }
}
