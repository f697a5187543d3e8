/*
 * Writes a 2000×1500 PNG with ImageIO and decodes it through BitmapUtil.decodeWithPixelLimit. Once
 * it uses a 20,000-pixel budget that must shrink the image, and once Integer.MAX_VALUE, which must
 * keep full size.
 */
package com.baidu.homework.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void decodesLargeImageWithinPixelLimit() throws Exception {
        File png = tmp.newFile("large.png");
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "png", png);

        // 3,000,000 pixels need a sample size of 16 to get under 20,000.
        Bitmap small = BitmapUtil.decodeWithPixelLimit(png, 20000);
        assertTrue(small.getWidth() * small.getHeight() <= 20000);
        // 2000 / 16 = 125 wide and 1500 / 16 is about 94 high, so about 11,750 pixels. A sample
        // size of 8 would give 250 × 187 = 46,750, over the budget.
        assertEquals(125, small.getWidth());

        Bitmap full = BitmapUtil.decodeWithPixelLimit(png, Integer.MAX_VALUE);
        assertEquals(2000, full.getWidth());
    }
}
