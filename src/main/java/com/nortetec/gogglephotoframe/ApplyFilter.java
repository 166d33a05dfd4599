/*
 * Turns a bitmap into a filtered copy and never changes the source. Each public effect builds a
 * per-channel or per-pixel function and hands it to mapPixels. mapPixels reads every pixel into
 * one int array, rewrites the array in place and builds a new ARGB_8888 bitmap from it. map wraps
 * a per-channel function so that alpha passes through untouched and each result is rounded and
 * clamped, which lets an effect overshoot freely.
 */
package com.nortetec.gogglephotoframe;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The effects of the strip. Each computes every pixel of a new ARGB_8888 bitmap from the source;
 * alpha is kept and every channel is held within 0..255.
 */
public class ApplyFilter {

    /** Computes one output channel (0 red, 1 green, 2 blue) from its input value. */
    private interface Channel {
        double apply(int channel, int value);
    }

    /**
     * Rewrites a whole packed colour, for effects such as the hue turn that mix the channels
     * together.
     */
    private interface Pixel {
        int apply(int color);
    }

    private static Bitmap mapPixels(Bitmap src, Pixel f) {
        int w = src.getWidth(), h = src.getHeight();
        // Holds w*h ints, so a 1000 by 1000 photo needs a million ints (4 MB) beside both bitmaps.
        int[] pixels = new int[w * h];
        // Stride w packs the rows back to back, so pixel (x, y) sits at index y*w + x.
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = f.apply(pixels[i]);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap map(Bitmap src, Channel f) {
        return mapPixels(src, p -> Color.argb(Color.alpha(p), clamp(f.apply(0, Color.red(p))),
                clamp(f.apply(1, Color.green(p))), clamp(f.apply(2, Color.blue(p)))));
    }

    private static int clamp(double v) {
        // Rounds half up, then pins the result: 280.0 becomes 255, -4.25 becomes 0 and 250.75
        // becomes 251.
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    public static Bitmap applyInvertEffect(Bitmap src) {
        return map(src, (c, v) -> 255 - v);
    }

    /** Turns the hue of each pixel by degree degrees. */
    public static Bitmap applyTintEffect(Bitmap src, int degree) {
        // One scratch array is shared by every pixel of the call. Between the two conversions it
        // holds only the current pixel's hue, saturation and value.
        float[] hsv = new float[3];
        return mapPixels(src, p -> {
            Color.colorToHSV(p, hsv);
            // A hue of 300 turned by 90 gives 390 % 360 = 30, which wraps past red.
            hsv[0] = (hsv[0] + degree) % 360;
            return Color.HSVToColor(Color.alpha(p), hsv);
        });
    }

    /** Adds value to every channel. */
    public static Bitmap applyBrightnessEffect(Bitmap src, int value) {
        return map(src, (c, v) -> v + value);
    }

    /** Raises one channel, type 1 red, 2 green, 3 blue, by percent. */
    public static Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
        // c counts from 0 and type counts from 1. Type 2 with 40 percent turns green 100 into 140
        // and leaves red and blue as they are.
        return map(src, (c, v) -> c == type - 1 ? v * (1 + percent / 100) : v);
    }

    /** Lets through each channel in the share that its argument (0..255) gives. */
    public static Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
        double[] share = { red / 255, green / 255, blue / 255 };
        return map(src, (c, v) -> v * share[c]);
    }

    /** Spreads the channels away from mid-grey; value 0 keeps the picture, 100 doubles the spread. */
    public static Bitmap applyContrastEffect(Bitmap src, double value) {
        double factor = (100 + value) / 100;
        // Distances from 127.5 are scaled. Value 70 gives factor 1.7, so 200 becomes 250.75 and
        // then 251.
        return map(src, (c, v) -> (v - 127.5) * factor + 127.5);
    }

    /** Multiplies each pixel by the shading colour. */
    public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        int[] shade = { Color.red(shadingColor), Color.green(shadingColor), Color.blue(shadingColor) };
        return map(src, (c, v) -> v * shade[c] / 255.0);
    }

    /** Rounds every channel down to a multiple of bitOffset. */
    public static Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        // bitOffset must not be 0, because the modulo then throws ArithmeticException. With 32,
        // 200 becomes 192 and 50 becomes 32.
        return map(src, (c, v) -> v - v % bitOffset);
    }

    /** Sprinkles noise: every channel is ORed with a random value. */
    public static Bitmap applyFleaEffect(Bitmap src) {
        Random random = new Random();
        // OR only sets bits, so each channel stays at or above its input and never passes 255. A
        // new Random per call makes each run differ.
        return map(src, (c, v) -> v | random.nextInt(256));
    }
}
