/*
 * Tests for MainGUIFrame and Application that need a real display: they start slideshows by
 * button, method call or system properties, find the open PictureFrame among all frames, and poll
 * until the slideshow thread has loaded a given file. Key presses go straight to the frame's first
 * key listener. Pictures are written into a JUnit temporary directory, and each test ends by
 * clearing the properties and disposing every frame, so a running slideshow loop finds its frame
 * undisplayable and stops.
 */
package com.synerio.pictureframe;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainGUIFrameTest {
    @TempDir
    Path tmp;

    @AfterEach
    void closeWindows() {
        // These properties are read by Application.main in the command-line test and must not leak
        // into later tests.
        System.clearProperty("delay");
        System.clearProperty("dir");
        System.clearProperty("border");
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, then asserts so a timeout fails the
        // test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    static PictureFrame pictureFrame() {
        for (Frame f : Frame.getFrames())
            if (f instanceof PictureFrame && f.isDisplayable()) return (PictureFrame) f;
        return null;
    }

    static void press(PictureFrame pf, int code, char c) throws Exception {
        KeyEvent e = new KeyEvent(pf, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c);
        // Invoked on the event thread directly on the listener, so the frame needs no keyboard
        // focus.
        SwingUtilities.invokeAndWait(() -> pf.getKeyListeners()[0].keyPressed(e));
    }

    static boolean showing(PictureFrame pf, String name) {
        // Done loading once the slideshow thread sleeps.
        return pf.parentThread.getState() == Thread.State.TIMED_WAITING && pf.oldFileName.endsWith(name);
    }

    Path pictures() throws Exception {
        // b.png is written before a.png so the order seen on screen must come from sorting; c.txt
        // is a non-image file that stays in the cycle.
        PictureFrameTest.image(tmp, "b.png", 60, 40, Color.BLUE);
        PictureFrameTest.image(tmp, "a.png", 40, 60, Color.RED);
        Files.writeString(tmp.resolve("c.txt"), "no image");
        return tmp;
    }

    @Test
    public void startOpensCenteredMainWindowWithVersion() {
        Application.main(new String[0]);
        MainGUIFrame mgf = Application.mgf;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertTrue(mgf.isVisible());
        assertTrue(mgf.getTitle().contains(Application.versionStr));
        assertEquals(JFrame.EXIT_ON_CLOSE, mgf.getDefaultCloseOperation());
        // Only horizontal centring is checked.
        assertEquals((screen.width - mgf.getWidth()) / 2, mgf.getX());
    }

    @Test
    public void slideshowShowsFilesInNameOrderAndStartsAgain() throws Exception {
        MainGUIFrame mgf = new MainGUIFrame();
        mgf.setVisible(true);
        mgf.setParameters(1, pictures().toString(), false, PictureFrame.MODE_WINDOWED_RESCALED);
        SwingUtilities.invokeAndWait(() -> mgf.jButtonStart.doClick());
        PictureFrame pf = pictureFrame();
        assertFalse(mgf.isVisible());
        assertTrue(pf.isUndecorated());
        // In windowed modes the frame keeps its own size, 400×300 here.
        assertEquals(new Dimension(400, 300), pf.getSize());
        waitFor(() -> showing(pf, "a.png"));
        waitFor(() -> showing(pf, "b.png"));
        waitFor(() -> showing(pf, "c.txt"));
        // Seeing a.png after c.txt shows the index wrapping round.
        waitFor(() -> showing(pf, "a.png"));
        // Closing disposes the frame, which ends the loop and shows the main window again.
        SwingUtilities.invokeAndWait(() -> pf.dispatchEvent(new WindowEvent(pf, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> mgf.isVisible());
    }

    @Test
    public void missingOrEmptyFolderStartsNothing() throws Exception {
        MainGUIFrame mgf = new MainGUIFrame();
        // A missing path makes listFiles return null, and the empty temp dir below gives a
        // zero-length array; both return with the main window shown.
        mgf.setParameters(1, tmp.resolve("missing").toString(), true, PictureFrame.MODE_FULLSCREEN);
        mgf.startSlideShow();
        assertTrue(mgf.isVisible());
        // Hidden again so the second call is seen to show it as well.
        mgf.setVisible(false);
        mgf.setParameters(1, tmp.toString(), true, PictureFrame.MODE_FULLSCREEN);
        mgf.startSlideShow();
        assertTrue(mgf.isVisible());
        assertNull(pictureFrame());
    }

    @Test
    public void keysSkipPauseAndClose() throws Exception {
        MainGUIFrame mgf = new MainGUIFrame();
        // A 60 second delay means every change within the waits comes from a key, not the timer.
        mgf.setParameters(60, pictures().toString(), true, PictureFrame.MODE_WINDOWED_UNSCALED);
        mgf.startSlideShow();
        PictureFrame pf = pictureFrame();
        waitFor(() -> showing(pf, "a.png"));
        press(pf, KeyEvent.VK_N, 'n');
        waitFor(() -> showing(pf, "b.png"));
        Object before = pf.jLabel1.getIcon();
        press(pf, KeyEvent.VK_SPACE, ' ');
        // The first space replaces the icon while still on b.png and draws something non-black in
        // the lower strip; the second moves on to a.png.
        waitFor(() -> pf.jLabel1.getIcon() != before && showing(pf, "b.png"));
        BufferedImage bi = (BufferedImage) ((ImageIcon) pf.jLabel1.getIcon()).getImage();
        assertTrue(PictureFrameTest.changed(bi, 0, 200, 200, 300, Color.BLACK) > 100);
        press(pf, KeyEvent.VK_SPACE, ' ');
        waitFor(() -> showing(pf, "a.png"));
        press(pf, KeyEvent.VK_ESCAPE, (char) 27);
        waitFor(() -> mgf.isVisible());
        assertFalse(pf.isDisplayable());
    }

    @Test
    public void commandLineStartsFullscreenSlideshow() throws Exception {
        // Bad delay text throws out of Application.main before any slideshow starts.
        System.setProperty("delay", "x");
        System.setProperty("dir", pictures().toString());
        assertThrows(NumberFormatException.class, () -> Application.main(new String[0]));
        System.setProperty("delay", "60");
        Application.main(new String[0]);
        PictureFrame pf = pictureFrame();
        assertFalse(Application.mgf.isVisible());
        // Started from properties, the show is fullscreen and decorated unless a border property
        // is given.
        assertFalse(pf.isUndecorated());
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), pf.getSize());
        waitFor(() -> showing(pf, "a.png"));
        press(pf, KeyEvent.VK_Q, 'q');
        waitFor(() -> Application.mgf.isVisible());
        // With the border property set, the next show opens undecorated.
        System.setProperty("border", new String(""));
        Application.main(new String[0]);
        assertTrue(pictureFrame().isUndecorated());
    }

    @Test
    public void saveCopiesUseOutputParameters() throws Exception {
        MainGUIFrame mgf = new MainGUIFrame();
        FrameJPGquality q = mgf.frameJPGquality;
        SwingUtilities.invokeAndWait(() -> mgf.jButtonOutputParams.doClick());
        assertTrue(q.isVisible());
        assertEquals(".", q.getOutputDir());
        // The last click leaves 800 selected, which the copies below use.
        JRadioButton[] sizes = { q.jRadioButtonSz640, q.jRadioButtonSz1024, q.jRadioButtonSz1280, q.jRadioButtonSzOrig, q.jRadioButtonSz800 };
        int[] codes = { FrameJPGquality.SIZE_640, FrameJPGquality.SIZE_1024, FrameJPGquality.SIZE_1280, FrameJPGquality.SIZE_ORIG, FrameJPGquality.SIZE_800 };
        for (int i = 0; i < sizes.length; i++) {
            sizes[i].doClick();
            assertEquals(codes[i], q.getJPGSize());
        }
        File out = Files.createDirectory(tmp.resolve("out")).toFile();
        q.setOutputDir(out.toString());
        mgf.jCheckBoxSave.doClick();
        mgf.setParameters(60, pictures().toString(), true, PictureFrame.MODE_WINDOWED_RESCALED);
        mgf.startSlideShow();
        PictureFrame pf = pictureFrame();
        waitFor(() -> showing(pf, "a.png"));
        press(pf, KeyEvent.VK_N, 'n');
        // Copies are named after the source with _cpy.jpg; pressing n makes b's copy without
        // waiting a minute.
        waitFor(() -> new File(out, "b_cpy.jpg").length() > 0 && showing(pf, "b.png"));
        for (String name : new String[] { "a_cpy.jpg", "b_cpy.jpg" }) {
            BufferedImage bi = ImageIO.read(new File(out, name));
            // Both copies come out 800×600 whatever the source shape.
            assertEquals(800, bi.getWidth());
            assertEquals(600, bi.getHeight());
        }
        assertEquals(800, pf.jLabel1.getIcon().getIconWidth());
    }
}
