/*
 * Checks ImageFilters' brightness, colour filter and colour-depth results pixel by pixel on a
 * two-pixel opaque bitmap, and that brightness keeps a translucent pixel's alpha.
 */
package com.gardatix.birthdaycakephotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
    private final ImageFilters filters = new ImageFilters();

    @Test
    public void eachFilterWorksOnEveryChannelAndKeepsAlpha() {
        Bitmap src = Bitmap.createBitmap(new int[]{Color.argb(255, 100, 200, 10), Color.argb(255, 250, 5, 40)}, 2, 1, Bitmap.Config.ARGB_8888);

        // Brightness adds to every channel, clamped at both ends.
        assertPixels(filters.doBrightness(src, 80), 255, 180, 255, 90, 255, 255, 85, 120);
        // With -50, red 100 gives 50 and green 200 gives 150, while 10, 5 and 40 fall below zero
        // and clamp to 0.
        assertPixels(filters.doBrightness(src, -50), 255, 50, 150, 0, 255, 200, 0, 0);
        // The colour filter keeps each channel in proportion to its amount out of 255.
        assertPixels(filters.doColorFilter(src, 255, 0, 0), 255, 100, 0, 0, 255, 250, 0, 0);
        // Worked: green 200 × 127.5/255 = 100 and blue 10 × 51/255 = 2, while green 5 × 0.5 = 2.5
        // becomes 2, so fractions are dropped.
        assertPixels(filters.doColorFilter(src, 255, 127.5, 51), 255, 100, 100, 2, 255, 250, 2, 8);
        // Colour depth rounds to the nearest step, at most 255.
        assertPixels(filters.decreaseColorDepth(src, 64), 255, 128, 192, 0, 255, 255, 0, 64);

        Bitmap translucent = Bitmap.createBitmap(new int[]{Color.argb(128, 100, 100, 100)}, 1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(128, Color.alpha(filters.doBrightness(translucent, 80).getPixel(0, 0)));
    }

    /**
     * Unpacks the first argb.length / 4 pixels of row 0 in alpha, red, green, blue order, so one
     * array comparison reports every channel at once.
     */
    private static void assertPixels(Bitmap bitmap, int... argb) {
        int[] actual = new int[argb.length];
        for (int i = 0; i < argb.length / 4; i++) {
            int p = bitmap.getPixel(i, 0);
            actual[i * 4] = Color.alpha(p);
            actual[i * 4 + 1] = Color.red(p);
            actual[i * 4 + 2] = Color.green(p);
            actual[i * 4 + 3] = Color.blue(p);
        }
        assertArrayEquals(argb, actual);
    }
}
