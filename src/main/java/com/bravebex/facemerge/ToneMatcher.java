/*
 * Holds a bitmap as packed ARGB ints, optionally scaled down, and changes its colours in place.
 * sampleTone and medianBrightness take medians over regions given in original-bitmap pixels, and
 * both skip transparent pixels. transferTone rescales each channel by the ratio between a target
 * tone and the image's own left/right tone, mixed by x position. applyTint pushes channels
 * relative to a tint value. toBitmap returns the result, and recycle drops the arrays.
 */
package com.bravebex.facemerge;

import android.graphics.Bitmap;

import com.bravebex.boothcore.utils.CropRegion;
import com.bravebex.boothcore.utils.Extent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToneMatcher {

    /**
     * Row-major storage: pixel (x, y) is at index y * width + x, and every method reads and writes
     * through that index.
     */
    private int[] pixels;
    private int[] originalPixels;
    /**
     * Read only when useMask is true, at the same index as pixels, so it must match width and
     * height; only its alpha byte is used.
     */
    private int[] maskPixels;
    private boolean useMask;

    /**
     * Ratio of stored pixels to original-bitmap pixels; regions passed in are converted with it.
     * It stays 1 with the one-argument constructor.
     */
    private float scale = 1f;

    /**
     * While false, transferTone samples leftTone and rightTone again on each call.
     */
    boolean ready;
    /**
     * Size of the stored, possibly scaled pixels, not of the original bitmap.
     */
    public int width, height;

    RgbTone leftTone, rightTone;

    public ToneMatcher(Bitmap bitmap, float scale) {
        this.scale = scale;
        // The stored size is truncated: a 1001x800 bitmap at scale 0.5 gives 500x400.
        loadBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true));
    }

    public ToneMatcher(Bitmap bitmap) {
        loadBitmap(bitmap);
    }

    /**
     * Replaces width, height and pixels; getPixels copies the colours, so later changes to the
     * bitmap do not reach this object.
     */
    public void loadBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap toBitmap() {
        // The new bitmap includes every tone or tint change applied so far.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    // Median un-premultiplied colour of the visible pixels inside the region.
    public RgbTone sampleTone(CropRegion region) {

        // The region is converted from original-bitmap pixels by CropRegion.scaled, using scale
        // and the stored size.
        region = region.scaled(scale, width, height);

        // An empty region returns null before any pixel is read.
        if (region.size.x == 0 || region.size.y == 0)
            return null;

        List<Integer> reds    = new ArrayList<Integer>();
        List<Integer> greens  = new ArrayList<Integer>();
        List<Integer> blues   = new ArrayList<Integer>();
        int red, green, blue, alpha;

        RgbTone tone = null;

        // Origin and size are rounded separately: an origin of 10.4 and a size of 5.6 cover x from
        // 10 to 15, since the loop stops before 10 + 6.
        for (int y = Math.round(region.origin.y); y < Math.round(region.origin.y) + Math.round(region.size.y); y++) {
            for (int x = Math.round(region.origin.x); x < Math.round(region.origin.x) + Math.round(region.size.x); x++) {

                alpha = (pixels[y * width + x] >> 24) & 0xFF;

                if (alpha == 0)
                    continue;

                // The mask alpha is 0 to 255, so this skips only pixels whose mask alpha is 0.
                if (this.useMask && ((maskPixels[y * width + x] >> 24) & 0xFF) <= 0)
                    continue;

                red  = ((pixels[y * width + x] >> 16) & 0xFF);
                green= ((pixels[y * width + x] >> 8 ) & 0xFF);
                blue = ((pixels[y * width + x]      ) & 0xFF);

                // getPixels gives un-premultiplied colours, so the channels are taken as they are.
                blues.add(blue);
                greens.add(green);
                reds.add(red);
            }
        }

        // Each channel is sorted on its own, so the median red, green and blue may come from
        // different pixels.
        Collections.sort(blues);
        Collections.sort(greens);
        Collections.sort(reds);

        // With no visible pixel the lists are empty and null is returned.
        if (blues.size() > 0) {
            // For an even count the upper middle is taken: 4 values give index 2.
            int middle = blues.size() / 2;
            blue = blues.get(middle);
            green = greens.get(middle);
            red = reds.get(middle);

            tone = new RgbTone(red, green, blue);
        }

        return tone;
    }

    /**
     * For each pixel, FaceMerger.mapRange on its x gives dist, which blendTone clamps to 0..1.
     * dist mixes srcStart with dstStart into a target tone, and leftTone with rightTone into the
     * image's own tone, and each channel is multiplied by target over own. For example, red 100,
     * target 150 and own 120 give 125.
     */
    public void transferTone(RgbTone srcStart, Extent srcRange, RgbTone dstStart, final Extent dstRange) {

        // The halves are given in the original bitmap's pixels, as sampleTone scales them. A half
        // with no visible pixel takes the other half's tone.
        if (!this.ready) {
            // The halves are measured in original pixels, and width / 2 is an int division: stored
            // width 401 at scale 0.5 gives 200 / 0.5 = 400.
            int halfWidth = Math.round(width / 2 / scale), fullHeight = Math.round(height / scale);
            this.leftTone = this.sampleTone(new CropRegion(0, 0, halfWidth, fullHeight));
            this.rightTone = this.sampleTone(new CropRegion(halfWidth, 0, halfWidth, fullHeight));
            if (this.leftTone == null)
                this.leftTone = this.rightTone;
            if (this.rightTone == null)
                this.rightTone = this.leftTone;
        }

        float dist;
        int red, green, blue,
                alpha;

        RgbTone srcRgb, dstRgb;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                dist = FaceMerger.mapRange(x, srcRange.x, dstRange.x, 0, 1);
                srcRgb = blendTone(srcStart, dstStart, dist);

                dstRgb = blendTone(this.leftTone, this.rightTone, dist);

                // Alpha is carried over unchanged into the packed result.
                alpha = ((pixels[y * width + x] >> 24) & 0xFF);

                red  = ((pixels[y * width + x] >> 16) & 0xFF);
                green= ((pixels[y * width + x] >> 8 ) & 0xFF);
                blue = ((pixels[y * width + x]      ) & 0xFF);

                // If the own tone's channel is 0, the float quotient is infinite or NaN; the cast
                // and clamp then give 255 when both the pixel and target channels are above 0, and
                // 0 otherwise.
                blue = (int) (((float) blue) * srcRgb.blue / dstRgb.blue);
                green= (int) (((float) green) * srcRgb.green / dstRgb.green);
                red  = (int) (((float) red) * srcRgb.red / dstRgb.red);

                if (blue > 255)
                    blue = 255;

                if (green > 255)
                    green = 255;

                if (red > 255)
                    red = 255;

                // Packed un-premultiplied, as toBitmap expects.
                pixels[y * width + x] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }
    }

    /**
     * Returns the median of the per-pixel channel mean of the un-premultiplied colours. It returns
     * -1 for an empty region and 0 when nothing inside is visible. The loop bounds are capped at
     * the image size.
     */
    public int medianBrightness(CropRegion region) {
        region = region.scaled(scale, width, height);

        if (region.size.x == 0 || region.size.y == 0)
            return -1;

        List<Integer> lum = new ArrayList<Integer>();
        int red, green, blue, alpha;
        int result = 0;

        for (int y = Math.round(region.origin.y); y < Math.min(height, Math.round(region.origin.y) + Math.round(region.size.y)); y++) {
            for (int x = Math.round(region.origin.x); x < Math.min(width, Math.round(region.origin.x) + Math.round(region.size.x)); x++) {

                alpha = ((pixels[y * width + x] >> 24) & 0xFF);

                if (alpha == 0)
                    continue;

                if (this.useMask && ((maskPixels[y * width + x] >> 24) & 0xFF) <= 0)
                    continue;

                red   = ((pixels[y * width + x] >> 16) & 0xFF);
                green = ((pixels[y * width + x] >>  8) & 0xFF);
                blue  = ((pixels[y * width + x]      ) & 0xFF);

                // This is an int mean: channels 10, 20 and 31 give 61 / 3 = 20.
                lum.add((blue + green + red) / 3);

            }
        }

        Collections.sort(lum);

        if (lum.size() > 0) {
            // For an even count the upper middle value is taken, as in sampleTone.
            result = lum.get(lum.size() / 2);
        }

        return result;
    }

    /**
     * Changes each visible channel by (channel - tint) * incidence, so a negative incidence, as
     * FaceMerger passes, moves it toward the tint. The change is weighted by the mask's alpha when
     * a mask is in use, and also by brightness in dynamic mode.
     */
    public void applyTint(float incidence, int tint, int lMin, int lMax) {

        int red, green, blue, alpha;
        int maskValue;
        float avgBright;
        // Dynamic mode needs both lMin other than 0 and lMax other than 255; either one at its end
        // value turns it off.
        boolean dynamic = ((lMin != 0) && (lMax != 255));
        float gradient = 1f;
        // Each threshold sits a quarter of the range in from its end, using int division: lMin 40
        // and lMax 200 give 160 / 4 = 40, so the thresholds are 80 and 160.
        float lThresholdLeft = lMin + (lMax - lMin) / 4;
        float lThresholdRight = lMax - (lMax - lMin) / 4;
        // maskAlpha stays 1 when no mask is used; otherwise it is set again for each visible pixel
        // before it is read.
        float maskAlpha = 1f;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                alpha = ((pixels[y * width + x] >> 24) & 0xFF);

                if (alpha == 0) {
                    continue;
                }

                if (this.useMask) {
                    maskValue = ((maskPixels[y * width + x] >> 24) & 0xFF);
                    if (maskValue == 0) continue;
                    maskAlpha = (maskValue / 255f);
                }

                red  = ((pixels[y * width + x] >> 16) & 0xFF);
                green= ((pixels[y * width + x] >> 8 ) & 0xFF);
                blue = ((pixels[y * width + x]      ) & 0xFF);

                if (dynamic) {
                    // The sum is divided as an int before it becomes a float: 10 + 20 + 31 gives
                    // 20.0.
                    avgBright = (red + green + blue) / 3;
                    gradient = 1f;

                    // fade the tint out towards the dark and bright ends of the range
                    if (avgBright < lThresholdLeft) {
                        // Below the left threshold the weight falls linearly to 0 at brightness 0:
                        // threshold 80 and brightness 40 give 1 - 40/80 = 0.5. An exponent of 1
                        // leaves the value unchanged.
                        gradient = (float) Math.pow(1d - (lThresholdLeft - avgBright) / lThresholdLeft, 1d);
                    } else if (avgBright > lThresholdRight) {
                        // Above the right threshold the weight is 1 - (b - tR)/tR, so with tR 160
                        // a brightness of 240 gives 0.5; it would reach 0 only at twice tR.
                        gradient = (float) Math.pow(1d - (avgBright - lThresholdRight) / lThresholdRight, 1d);
                    }

                    // Example: red 100, tint 200, incidence -0.3, with mask and weight 1, gives
                    // 100 - (100 * -0.3) = 130.
                    red   = (int) (red   - (((float) ((tint - red))   * incidence) * maskAlpha) * gradient);
                    green = (int) (green - (((float) ((tint - green)) * incidence) * maskAlpha) * gradient);
                    blue  = (int) (blue  - (((float) ((tint - blue))  * incidence) * maskAlpha) * gradient);

                } else {

                    red   = (int) (red   - (((float) ((tint - red))   * incidence) * maskAlpha));
                    green = (int) (green - (((float) ((tint - green)) * incidence) * maskAlpha));
                    blue  = (int) (blue  - (((float) ((tint - blue))  * incidence) * maskAlpha));

                }

                // Channels are clamped to 0..255, so each packed channel fits in one byte.
                if (blue > 255)
                    blue = 255;

                if (green > 255)
                    green = 255;

                if (red > 255)
                    red = 255;

                if (blue < 0)
                    blue = 0;

                if (green < 0)
                    green = 0;

                if (red < 0)
                    red = 0;

                pixels[y * width + x] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }
    }

    /**
     * A linear mix with sideFactor clamped to 0..1, where 0 gives leftTone and 1 gives rightTone.
     * For example, red 100 and 200 at 0.25 give (int)(75 + 50) = 125, and each cast truncates
     * toward zero.
     */
    public RgbTone blendTone(RgbTone leftTone, RgbTone rightTone, float sideFactor) {

        if (sideFactor < 0)
            sideFactor = 0;
        else if (sideFactor > 1)
            sideFactor = 1;

        float centerFactor = 1f - sideFactor;

        RgbTone result = new RgbTone();
        result.red = (int) (leftTone.red * centerFactor + rightTone.red * sideFactor);
        result.green = (int) (leftTone.green * centerFactor + rightTone.green * sideFactor);
        result.blue = (int) (leftTone.blue * centerFactor + rightTone.blue * sideFactor);

        return result;
    }

    /**
     * After this, the methods that read pixels cannot be used until loadBitmap fills the arrays
     * again.
     */
    public void recycle() {
        this.pixels = null;
        this.originalPixels = null;
        this.maskPixels = null;
        System.gc();
    }
}
