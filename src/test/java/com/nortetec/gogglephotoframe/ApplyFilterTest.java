/*
 * Checks the filters' arithmetic on a one-pixel bitmap under Robolectric. Each case states the
 * expected channels after rounding and clamping. The last test also checks the hue turn, that
 * alpha is kept, and that the random noise only adds bits.
 */
package com.nortetec.gogglephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filters' pixel arithmetic, on one pixel (200, 100, 50). */
@RunWith(RobolectricTestRunner.class)
public class ApplyFilterTest {
    static Bitmap source() {
        Bitmap src = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.rgb(200, 100, 50));
        return src;
    }

    static void assertPixel(int r, int g, int b, Bitmap result) {
        // The actual pixel in hex is the failure message, so a mismatch shows all four channels.
        assertEquals(Integer.toHexString(result.getPixel(0, 0)), Color.rgb(r, g, b), result.getPixel(0, 0));
    }

    @Test
    public void channelArithmeticClampsTo255() {
        assertPixel(55, 155, 205, ApplyFilter.applyInvertEffect(source()));
        // 200 + 80 = 280 clamps to 255, while 100 and 50 become 180 and 130.
        assertPixel(255, 180, 130, ApplyFilter.applyBrightnessEffect(source(), 80));
        // Factor 1.7 turns red into 250.75, which rounds to 251. Green 80.75 rounds to 81 and blue
        // -4.25 clamps to 0.
        assertPixel(251, 81, 0, ApplyFilter.applyContrastEffect(source(), 70.0));
        // The remainders 200 % 32 = 8, 100 % 32 = 4 and 50 % 32 = 18 are dropped.
        assertPixel(192, 96, 32, ApplyFilter.applyDecreaseColorDepthEffect(source(), 32));
    }

    @Test
    public void boostRaisesOnlyTheChannelOfItsType() {
        // 200 * 1.4 = 280 clamps to 255. The same 40 percent gives 140 on green and 70 on blue.
        assertPixel(255, 100, 50, ApplyFilter.applyBoostEffect(source(), 1, 40.0f));
        assertPixel(200, 140, 50, ApplyFilter.applyBoostEffect(source(), 2, 40.0f));
        assertPixel(200, 100, 70, ApplyFilter.applyBoostEffect(source(), 3, 40.0f));
    }

    @Test
    public void colourFilterAndShadingKeepTheirColoursChannels() {
        assertPixel(200, 0, 0, ApplyFilter.applyColorFilterEffect(source(), 255.0, 0.0, 0.0));
        // 127.5 / 255 halves red and green, and 255 keeps blue whole.
        assertPixel(100, 50, 50, ApplyFilter.applyColorFilterEffect(source(), 127.5, 127.5, 255.0));
        assertPixel(200, 100, 0, ApplyFilter.applyShadingFilter(source(), Color.YELLOW));
        assertPixel(0, 100, 50, ApplyFilter.applyShadingFilter(source(), Color.CYAN));
    }

    @Test
    public void tintTurnsHueAndFleaOnlyAddsBitsAndAlphaIsKept() {
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.eraseColor(Color.RED);
        assertEquals(Color.CYAN, ApplyFilter.applyTintEffect(one, 180).getPixel(0, 0));
        assertEquals(Color.GREEN, ApplyFilter.applyTintEffect(one, 120).getPixel(0, 0));
        one.eraseColor(Color.TRANSPARENT);
        assertEquals(0, Color.alpha(ApplyFilter.applyInvertEffect(one).getPixel(0, 0)));
        assertEquals(0, Color.alpha(ApplyFilter.applyTintEffect(one, 90).getPixel(0, 0)));

        int p = ApplyFilter.applyFleaEffect(source()).getPixel(0, 0);
        // The set bits of each input must survive, which any OR with a random value keeps.
        assertTrue(Integer.toHexString(p), (Color.red(p) & 200) == 200 && (Color.green(p) & 100) == 100 && (Color.blue(p) & 50) == 50);
    }
}
