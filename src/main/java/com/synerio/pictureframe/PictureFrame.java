/*
 * Shows one image at a time, scaled into a label, and can stamp it with the file's modification
 * date and a "Paused" marker. It can also write a resized JPEG copy. loadImageFile reads the file
 * and builds a canvas sized either by the save-size code or by the label. It draws the overlays
 * onto that canvas, optionally saves it, and then shows it as the label's icon. Key presses close
 * the window or toggle pauseMode, then interrupt the thread registered through setParentThread.
 * While paused, every load repeats the last file shown before the pause.
 */
package com.synerio.pictureframe;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PictureFrame extends JFrame {
    /**
     * Toggled by the space key; loadImageFile reads it to repeat the last file and draw the
     * marker.
     */
    boolean pauseMode = false;
    /**
     * Last file name passed in while not paused, reused for every load while paused.
     */
    String oldFileName = null;
    /**
     * Interrupted after every key press, so it must be registered before the window receives keys.
     */
    Thread parentThread = null;

    /**
     * Values for the aspectMode argument; fullscreen and windowed-rescaled are handled the same
     * way in loadImageFile.
     */
    public static final int MODE_WINDOWED_RESCALED = 1;
    public static final int MODE_WINDOWED_UNSCALED = 2;
    public static final int MODE_FULLSCREEN = 0;
    /**
     * Values for the cpuMode argument; they share numbers with the aspect modes but belong to a
     * separate parameter.
     */
    public static final int MODE_CPU_FAST = 1;
    public static final int MODE_CPU_SLOW = 0;
    
    
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();

    Image image;

    public PictureFrame() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setParentThread(Thread t) {
    	parentThread = t;
    }
    
    private void jbInit() throws Exception  {
        contentPane = (JPanel) getContentPane();
        jLabel1.setText("Image Should Load Momentarily...");
        contentPane.setLayout(borderLayout1);
        // Initial window size; the label's resulting size is what display scaling targets.
        this.setSize(new Dimension(400, 300));
        this.setTitle("SyneRio PictureFrame");
        this.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                this_keyPressed(e);
            }
        });
        contentPane.add(jLabel1, BorderLayout.CENTER);
    }

    /**
     * The quality is passed straight to setCompressionQuality, which expects 0.0 to 1.0. When
     * saveImage is true, the shown image also takes the save size instead of the label size.
     */
    public void loadImageFile(String fileName, boolean date, int aspectMode, int cpuMode, boolean saveImage, String saveDir, float saveImgQuality, int saveImgSize) {
        // While paused, the previously shown file is loaded again
        if (pauseMode) {
            fileName = oldFileName;
        } else {
            oldFileName = fileName;
        }
        System.out.print("Loading File:  " + fileName + "\n");

        // Raw image is read and added at top left corner
        BufferedImage biRaw = null, biScaled = null;
        File file = new File(fileName);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(file.lastModified()));
        // Calendar.MONTH is zero-based, hence the +1 (index 2 becomes 3). There is no zero
        // padding, so day 5 of month 3 prints as "5.3." followed by the year.
        String dateStr = gc.get(Calendar.DAY_OF_MONTH) + "." + (1 + gc.get(Calendar.MONTH)) + "." + gc.get(Calendar.YEAR);

        // On a read failure the method returns without touching the icon, so the previous picture
        // stays on screen.
        try {
            biRaw = ImageIO.read(file);
        } catch (IOException ex) {
            System.out.print("IOError loading " + fileName + "\n");
            return;
        }
        // ImageIO.read returns null when no registered reader recognizes the file's format.
        if (biRaw == null) {
            System.out.print("InvalidFileError loading " + fileName + "\n");
            return;
        }
        Graphics2D g = null;

        if (saveImage) {
            if (saveImgSize==FrameJPGquality.SIZE_ORIG) {
                biScaled = biRaw;
            } else
            {
                int x=0,y=0;
                 switch (saveImgSize) {
                    // Any other code leaves x and y at 0, which the BufferedImage constructor
                    // rejects with IllegalArgumentException.
                    case FrameJPGquality.SIZE_640:      x=640; y=480;
                        break;
                    case FrameJPGquality.SIZE_800:      x=800; y=600;
                        break;
                    case FrameJPGquality.SIZE_1024:     x=1024; y=768;
                        break;
                    case FrameJPGquality.SIZE_1280:     x=1280; y=1024;
                        break;
                }
                // The picture is stretched to the exact target size without keeping its aspect
                // ratio; a 3000x2000 photo becomes 640x480.
                biScaled = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
                g = biScaled.createGraphics();
                // MODE_CPU_FAST selects SCALE_SMOOTH and any other cpuMode selects SCALE_FAST.
                if (cpuMode == MODE_CPU_FAST) {
                    g.drawImage(biRaw.getScaledInstance(x, y, Image.SCALE_SMOOTH), 0, 0, null);
                }
                else {
                    g.drawImage(biRaw.getScaledInstance(x, y, Image.SCALE_FAST), 0, 0, null);                    
                }
            }
            
        } else {
            if (aspectMode == MODE_FULLSCREEN || aspectMode == MODE_WINDOWED_RESCALED) {
                // Stretches to the label's current size, so the label must already be laid out
                // with a nonzero width and height, or BufferedImage throws.
                biScaled = new BufferedImage(jLabel1.getWidth(), jLabel1.getHeight(), BufferedImage.TYPE_INT_RGB);
                g = biScaled.createGraphics();
                if (cpuMode == MODE_CPU_FAST) {
                    g.drawImage(biRaw.getScaledInstance(jLabel1.getWidth(), jLabel1.getHeight(), Image.SCALE_SMOOTH), 0, 0, null);
                } else {
                    g.drawImage(biRaw.getScaledInstance(jLabel1.getWidth(), jLabel1.getHeight(), Image.SCALE_FAST), 0, 0, null);                    
                }
            } else  if  (aspectMode == MODE_WINDOWED_UNSCALED) {
                // Unscaled: the raw image is drawn at the top left of a label-sized canvas and
                // cropped where larger. Where it is smaller, the rest stays black, as a new
                // TYPE_INT_RGB image starts with all pixels zero.
                biScaled = new BufferedImage(jLabel1.getWidth(), jLabel1.getHeight(), BufferedImage.TYPE_INT_RGB);
                g = biScaled.createGraphics();
                g.drawImage(biRaw, 0, 0, null);
            }
        }

        if (date) {
            g = biScaled.createGraphics();
            if (cpuMode == MODE_CPU_FAST) {
                g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON); 
                g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,  java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            } 
            else {
                g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF); 
                g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,  java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
            }

            g.setFont(new Font("Lucida Bright", Font.ITALIC, 60));

            // Draw the date
            TextLayout tl = new TextLayout(dateStr, g.getFont(), g.getFontRenderContext());
            Rectangle2D bounds = tl.getBounds();
            // offset the drawing so it can be seen
            double x = biScaled.getWidth() - bounds.getWidth() - bounds.getX();
            // Bounds Y is negative above the baseline, so with height 600, bounds height 50 and Y
            // -45, the baseline lands at 595 and the box bottom at 600.
            double y = biScaled.getHeight() - bounds.getHeight() - bounds.getY();

            // get the outline Shape for the text
            Shape outline = tl.getOutline(
                    AffineTransform.getTranslateInstance(x + 2, y + 1));
            // Setting transp
            AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
            // At 0.6 opacity the picture stays partly visible through the stamp.
            g.setComposite(alpha);

            g.setPaint(java.awt.Color.WHITE);
            g.draw(outline);
            // The gradient cycles between orange and light blue, repeating along the line from
            // (0,0) to (30,20) across the whole canvas.
            g.setPaint(new GradientPaint(0, 0, Color.ORANGE, 30, 20, new Color(128, 128, 255), true));

            // draw the text
            tl.draw(g, (float) x, (float) y);
            
            g.dispose();
        }

        // The marker sits at the bottom left (x = 0), uses 0.8 opacity and always renders without
        // antialiasing, whatever cpuMode is.
        if (pauseMode) {
            g = biScaled.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF); 
            g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,  java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setFont(new Font("Lucida Bright", Font.ITALIC, 60));
            
            // Draw the pause marker
            TextLayout tl = new TextLayout("Paused", g.getFont(), g.getFontRenderContext());
            Rectangle2D bounds = tl.getBounds();
            // offset the drawing so it can be seen
            double x = 0;
            double y = biScaled.getHeight() - bounds.getHeight() - bounds.getY();

            // get the outline Shape for the text
            Shape outline = tl.getOutline(
                    AffineTransform.getTranslateInstance(x + 2, y + 1));
            // Setting transp
            AlphaComposite alpha = AlphaComposite.
                    getInstance(AlphaComposite.SRC_OVER, 0.8f);
            g.setComposite(alpha);

            g.setPaint(java.awt.Color.WHITE);
            g.draw(outline);
            g.setPaint(new GradientPaint(0, 0, Color.ORANGE, 30, 20, new Color(128, 128, 255), true));

            // draw the text
            tl.draw(g, (float) x, (float) y);

            g.dispose();
        }
        
        if (saveImage) {
            // Saving in separate directory a copy with jpg quality saveImgQuality
            int dot = file.getName().lastIndexOf(".");
            // Strips everything from the last dot and appends "_cpy.jpg": "holiday.png" becomes
            // "holiday_cpy.jpg", a name without a dot keeps its whole name, and ".hidden" becomes
            // "_cpy.jpg".
            String shortFileName= file.getName().substring(0,dot < 0 ? file.getName().length() : dot)+"_cpy.jpg";

            String fOutName=saveDir + File.separator + shortFileName;
            
            System.out.print("Saving file=" + fOutName + "\n");

            ImageWriter writer = null;
            // The stream is closed by try-with-resources before the finally block disposes the
            // writer.
            try (ImageOutputStream ios = new javax.imageio.stream.FileImageOutputStream(new File(fOutName))) {
                // The first writer registered for the jpg format name is used.
                Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpg");
                if (iter.hasNext()) {
                    writer = iter.next();
                }
                writer.setOutput(ios);
                ImageWriteParam iwparam = new javax.imageio.plugins.jpeg.JPEGImageWriteParam(Locale.getDefault());
                // Explicit mode is needed for setCompressionQuality to take effect.
                iwparam.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
                iwparam.setCompressionQuality(saveImgQuality);

                writer.write(null, new IIOImage(biScaled, null, null), iwparam);
                // Flush before the stream is closed, so buffered bytes reach the file.
                ios.flush();

            } catch (IOException ex) {
                // A write failure is only printed; the image is still shown below.
                ex.printStackTrace();
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
            
        }

        // Set last, so the shown icon carries the date and pause overlays drawn above.
        jLabel1.setIcon(new ImageIcon(biScaled));
    }
    public boolean getPauseMode() {
        return pauseMode;
    }

    /**
     * Escape, q or Q disposes the window, and space flips pauseMode. Any key, including those two,
     * then interrupts the parent thread. Escape matches because its key character is 27, the same
     * number as VK_ESCAPE.
     */
    void this_keyPressed(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE || e.getKeyChar() == 'q' ||
            e.getKeyChar() == 'Q')
            dispose();

        if (e.getKeyChar() == ' ')
        {
            pauseMode = !pauseMode;
        }
        // Interrupted last, so the woken thread sees the window closed or the pause toggled.
        parentThread.interrupt();

    }
}
