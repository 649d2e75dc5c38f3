package com.gardatix.birthdaycakephotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Pixel effects of the editors; each returns a new bitmap and keeps the alpha of every pixel. */
public class ImageFilters {

    /** Adds value to the red, green and blue of every pixel, clamped to 0..255. */
    public Bitmap doBrightness(Bitmap src, int value) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Example: a channel of 250 plus 10 clamps to 255; a value of -300 takes every channel
            // to 0.
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value), clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
        }
        return bitmapOf(src, pixels);
    }

    /** Keeps each channel in proportion to the given amount of it (0..255), so 255, 0, 0 leaves only red. */
    public Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Example: a channel of 200 with red 127.5 gives 100; the cast truncates fractions.
            pixels[i] = Color.argb(Color.alpha(p), clamp((int) (Color.red(p) * red / 255)), clamp((int) (Color.green(p) * green / 255)), clamp((int) (Color.blue(p) * blue / 255)));
        }
        return bitmapOf(src, pixels);
    }

    /** Rounds each channel to the nearest multiple of step (at most 255). */
    public Bitmap decreaseColorDepth(Bitmap src, int step) {
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), round(Color.red(p), step), round(Color.green(p), step), round(Color.blue(p), step));
        }
        return bitmapOf(src, pixels);
    }

    private static int round(int channel, int step) {
        // Adds half a step, then floors: 100 with step 64 gives 132 / 64 * 64 = 128, and 250 gives
        // 256, clamped to 255. A step of 0 throws ArithmeticException.
        return clamp((channel + step / 2) / step * step);
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }

    private static int[] pixelsOf(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        // The stride equals the width, so row y starts at index y * width.
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap bitmapOf(Bitmap src, int[] pixels) {
        // Always ARGB_8888, whatever the source's config, so every pixel's alpha is kept.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return out;
    }
}
