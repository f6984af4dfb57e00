/*
 * Tests PictureFrame.loadImageFile directly on generated PNG files and inspect either the
 * ImageIcon placed on jLabel1 or the JPEG copy written to disk. image writes solid or noise
 * pictures, shown checks that the icon exactly fills the label and returns its pixels, and changed
 * counts pixels that differ from a colour inside a rectangle.
 */
package com.synerio.pictureframe;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PictureFrameTest {
    @TempDir
    Path tmp;

    static File image(Path dir, String name, int w, int h, Color c) throws Exception {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so noise for a given size repeats; noise compresses poorly, which
        // lets quality change the JPEG size.
        Random r = new Random(w);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                bi.setRGB(x, y, c == null ? r.nextInt() : c.getRGB());
        File f = dir.resolve(name).toFile();
        ImageIO.write(bi, "png", f);
        return f;
    }

    static BufferedImage shown(PictureFrame pf) {
        ImageIcon icon = (ImageIcon) pf.jLabel1.getIcon();
        assertEquals(pf.jLabel1.getWidth(), icon.getIconWidth());
        assertEquals(pf.jLabel1.getHeight(), icon.getIconHeight());
        return (BufferedImage) icon.getImage();
    }

    /**
     * Counts over the half-open rectangle x0 ≤ x < x1, y0 ≤ y < y1.
     */
    static int changed(BufferedImage bi, int x0, int y0, int x1, int y1, Color c) {
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if (bi.getRGB(x, y) != c.getRGB()) n++;
        return n;
    }

    @Test
    public void eachDisplayModeFillsTheLabelAndUnscaledSitsTopLeft() throws Exception {
        String src = image(tmp, "red.png", 100, 50, Color.RED).getPath();
        PictureFrame pf = new PictureFrame();
        pf.setVisible(true);
        try {
            pf.loadImageFile(src, false, PictureFrame.MODE_FULLSCREEN, PictureFrame.MODE_CPU_FAST, false, null, 0f, 0);
            // (150, 150) lies outside the 100×50 source, so red there shows the image was scaled
            // up.
            assertEquals(Color.RED.getRGB(), shown(pf).getRGB(150, 150));
            pf.loadImageFile(src, false, PictureFrame.MODE_WINDOWED_RESCALED, PictureFrame.MODE_CPU_SLOW, false, null, 0f, 0);
            assertEquals(Color.RED.getRGB(), shown(pf).getRGB(150, 150));
            pf.loadImageFile(src, false, PictureFrame.MODE_WINDOWED_UNSCALED, PictureFrame.MODE_CPU_FAST, false, null, 0f, 0);
            BufferedImage bi = shown(pf);
            // Unscaled, (99, 49) is the source's bottom-right pixel and (150, 150) falls past it.
            assertEquals(Color.RED.getRGB(), bi.getRGB(99, 49));
            assertNotEquals(Color.RED.getRGB(), bi.getRGB(150, 150));
        } finally {
            pf.dispose();
        }
    }

    @Test
    public void dateIsDrawnAtBottomRight() throws Exception {
        String src = image(tmp, "gray.png", 40, 30, Color.GRAY).getPath();
        PictureFrame pf = new PictureFrame();
        pf.setVisible(true);
        try {
            pf.loadImageFile(src, true, PictureFrame.MODE_WINDOWED_RESCALED, PictureFrame.MODE_CPU_FAST, false, null, 0f, 0);
            BufferedImage bi = shown(pf);
            int w = bi.getWidth(), h = bi.getHeight();
            // Over 100 non-gray pixels in the bottom-right quarter and none in the top-left one
            // place the date text at the bottom right.
            assertTrue(changed(bi, w / 2, h / 2, w, h, Color.GRAY) > 100);
            assertEquals(0, changed(bi, 0, 0, w / 2, h / 2, Color.GRAY));
        } finally {
            pf.dispose();
        }
    }

    @Test
    public void savedCopiesTakeSizeAndQuality() throws Exception {
        String src = image(tmp, "noise.png", 300, 100, null).getPath();
        String out = tmp.toString();
        File copy = tmp.resolve("noise_cpy.jpg").toFile();
        PictureFrame pf = new PictureFrame();
        // The frame is never shown; saving works without it, and SIZE_ORIG keeps 300×100.
        pf.loadImageFile(src, false, PictureFrame.MODE_FULLSCREEN, PictureFrame.MODE_CPU_FAST, true, out, 0.1f, FrameJPGquality.SIZE_ORIG);
        BufferedImage bi = ImageIO.read(copy);
        assertEquals(300, bi.getWidth());
        assertEquals(100, bi.getHeight());
        long low = copy.length();
        pf.loadImageFile(src, false, PictureFrame.MODE_FULLSCREEN, PictureFrame.MODE_CPU_FAST, true, out, 0.9f, FrameJPGquality.SIZE_ORIG);
        // The same file is overwritten, and quality 0.9 gives more bytes than 0.1.
        assertTrue(copy.length() > low);

        pf.loadImageFile(src, false, PictureFrame.MODE_FULLSCREEN, PictureFrame.MODE_CPU_FAST, true, out, 0.5f, FrameJPGquality.SIZE_640);
        bi = ImageIO.read(copy);
        assertEquals(640, bi.getWidth());
        // SIZE_640 yields 640×480 even from a 3:1 source.
        assertEquals(480, bi.getHeight());

        pf.loadImageFile(src, false, PictureFrame.MODE_FULLSCREEN, PictureFrame.MODE_CPU_FAST, true, tmp.resolve("missing").toString(), 0.5f, FrameJPGquality.SIZE_800);
        // With an output directory that does not exist the picture is still displayed.
        assertEquals(800, pf.jLabel1.getIcon().getIconWidth());
    }
}
