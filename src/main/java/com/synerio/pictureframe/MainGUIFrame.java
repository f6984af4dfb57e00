/*
 * Runs a slideshow from a small settings window, which collects a directory, a delay in seconds,
 * border, date and save flags, one of three display modes and one of two CPU modes. startSlideShow
 * reads the controls at that moment, lists and sorts the directory, opens a PictureFrame and
 * starts a background thread that calls loadImageFile for one file after another, sleeping between
 * calls. This window stays hidden while the picture frame is displayable and shows again once the
 * loop sees it closed. Output settings for saved copies live in a separate FrameJPGquality window,
 * whose getters the thread calls on every image. setParameters fills the controls for the next
 * start.
 */
package com.synerio.pictureframe;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Main window: sets the image directory, the delay and the display options, and starts the
 * slideshow in a PictureFrame.
 */
public class MainGUIFrame extends JFrame {
    JPanel jPanelDir = new JPanel();
    JLabel jLabelDir = new JLabel();
    JTextField jTextFieldDir = new JTextField();
    JButton jButtonChooseDir = new JButton();
    JPanel jPanelDelay = new JPanel();
    JLabel jLabelDelay = new JLabel();
    JTextField jTextFieldDelay = new JTextField();
    JCheckBox jCheckBoxBorder = new JCheckBox();
    JCheckBox jCheckBoxDate = new JCheckBox();
    JPanel jPanelAspect = new JPanel();
    ButtonGroup buttonGroupAspect = new ButtonGroup();
    JRadioButton jRadioButtonFullscreen = new JRadioButton();
    JRadioButton jRadioButtonRescaled = new JRadioButton();
    JRadioButton jRadioButtonUnscaled = new JRadioButton();
    JPanel jPanelCpu = new JPanel();
    ButtonGroup buttonGroupCpu = new ButtonGroup();
    JRadioButton jRadioButtonCpuFast = new JRadioButton();
    JRadioButton jRadioButtonCpuSlow = new JRadioButton();
    JPanel jPanelStart = new JPanel();
    JCheckBox jCheckBoxSave = new JCheckBox();
    JButton jButtonOutputParams = new JButton();
    JButton jButtonStart = new JButton();

    JFileChooser jfcSrc = new JFileChooser(".");
    /**
     * Created once and reused, so output settings chosen in it persist across slideshows.
     */
    FrameJPGquality frameJPGquality = new FrameJPGquality();

    public MainGUIFrame() {
        try {
            // A failure while building the controls is only printed, so the frame still exists but
            // may be partly built.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setTitle("SyneRio PictureFrame " + Application.versionStr);
        this.setSize(520, 260);
        // Five rows, filled below in this order: directory, delay and flags, display mode, CPU
        // mode, start row.
        this.getContentPane().setLayout(new GridLayout(5, 1));
        jLabelDir.setText("Image Dir");
        jTextFieldDir.setColumns(25);
        jButtonChooseDir.setText("...");
        jButtonChooseDir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonChooseDir_actionPerformed(e);
            }
        });
        jLabelDelay.setText("Delay (s)");
        jTextFieldDelay.setColumns(4);
        // Parsed with Integer.parseInt at start, so non-numeric text makes startSlideShow throw
        // NumberFormatException before any window changes.
        jTextFieldDelay.setText("5");
        jCheckBoxBorder.setText("Border");
        jCheckBoxBorder.setSelected(true);
        jCheckBoxDate.setText("Date");
        jRadioButtonFullscreen.setText("Fullscreen");
        jRadioButtonFullscreen.setSelected(true);
        jRadioButtonRescaled.setText("Windowed rescaled");
        jRadioButtonUnscaled.setText("Windowed unscaled");
        jRadioButtonCpuFast.setText("Fast CPU");
        jRadioButtonCpuFast.setSelected(true);
        jRadioButtonCpuSlow.setText("Slow CPU");
        jCheckBoxSave.setText("Save copies");
        jButtonOutputParams.setText("Output Parameters...");
        jButtonOutputParams.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonOutputParams_actionPerformed(e);
            }
        });
        jButtonStart.setText("Start");
        jButtonStart.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonStart_actionPerformed(e);
            }
        });
        this.getContentPane().add(jPanelDir, null);
        jPanelDir.add(jLabelDir, null);
        jPanelDir.add(jTextFieldDir, null);
        jPanelDir.add(jButtonChooseDir, null);
        this.getContentPane().add(jPanelDelay, null);
        jPanelDelay.add(jLabelDelay, null);
        jPanelDelay.add(jTextFieldDelay, null);
        jPanelDelay.add(jCheckBoxBorder, null);
        jPanelDelay.add(jCheckBoxDate, null);
        this.getContentPane().add(jPanelAspect, null);
        jPanelAspect.add(jRadioButtonFullscreen, null);
        jPanelAspect.add(jRadioButtonRescaled, null);
        jPanelAspect.add(jRadioButtonUnscaled, null);
        this.getContentPane().add(jPanelCpu, null);
        jPanelCpu.add(jRadioButtonCpuFast, null);
        jPanelCpu.add(jRadioButtonCpuSlow, null);
        this.getContentPane().add(jPanelStart, null);
        jPanelStart.add(jCheckBoxSave, null);
        jPanelStart.add(jButtonOutputParams, null);
        jPanelStart.add(jButtonStart, null);
        // Each ButtonGroup keeps at most one of its buttons selected, and one per group is
        // preselected above.
        buttonGroupAspect.add(jRadioButtonFullscreen);
        buttonGroupAspect.add(jRadioButtonRescaled);
        buttonGroupAspect.add(jRadioButtonUnscaled);
        buttonGroupCpu.add(jRadioButtonCpuFast);
        buttonGroupCpu.add(jRadioButtonCpuSlow);
        // Copies go to the working directory until changed; pack sizes the dialog before its first
        // showing.
        frameJPGquality.setOutputDir(".");
        frameJPGquality.pack();
    }

    /**
     * Shows the values in the controls, from which the next startSlideShow reads them.
     */
    public void setParameters(int delay, String dir, boolean border, int aspectMode) {
        jTextFieldDelay.setText(String.valueOf(delay));
        jTextFieldDir.setText(dir);
        jCheckBoxBorder.setSelected(border);
        // Only the button matching aspectMode is turned on; in a ButtonGroup setSelected(false)
        // does not clear the current choice, so a mode matching none keeps the earlier selection.
        jRadioButtonFullscreen.setSelected(aspectMode == PictureFrame.MODE_FULLSCREEN);
        jRadioButtonRescaled.setSelected(aspectMode == PictureFrame.MODE_WINDOWED_RESCALED);
        jRadioButtonUnscaled.setSelected(aspectMode == PictureFrame.MODE_WINDOWED_UNSCALED);
    }

    /**
     * Shows the directory's files in name order in a new PictureFrame, one every delay seconds,
     * until that frame is closed; then this window shows again.
     */
    public void startSlideShow() {
        // Seconds to milliseconds in long arithmetic, for example "5" gives 5000.
        final long delay = 1000L * Integer.parseInt(jTextFieldDelay.getText());
        // listFiles returns null for a missing or non-directory path; every entry is kept,
        // including subdirectories and non-image files.
        final File[] files = new File(jTextFieldDir.getText()).listFiles();
        if (files == null || files.length == 0) {
            System.out.print("No files to show in " + jTextFieldDir.getText() + "\n");
            setVisible(true);
            return;
        }
        // File order is by path name, for example a.png, b.png, c.txt, whatever order they were
        // written in.
        Arrays.sort(files);
        // Fullscreen is the fallback when neither windowed button is selected.
        final int mode = jRadioButtonRescaled.isSelected() ? PictureFrame.MODE_WINDOWED_RESCALED
                : jRadioButtonUnscaled.isSelected() ? PictureFrame.MODE_WINDOWED_UNSCALED : PictureFrame.MODE_FULLSCREEN;
        final int cpuMode = jRadioButtonCpuFast.isSelected() ? PictureFrame.MODE_CPU_FAST : PictureFrame.MODE_CPU_SLOW;

        final PictureFrame pf = new PictureFrame();
        // Disposing on close makes the frame non-displayable, which is what ends the loop below.
        pf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Must run before setVisible makes the frame displayable, since AWT rejects decoration
        // changes after that.
        pf.setUndecorated(!jCheckBoxBorder.isSelected());
        if (mode == PictureFrame.MODE_FULLSCREEN)
            pf.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        Thread t = new Thread() {

            public void run() {
                // The length check above keeps the modulo from dividing by zero; with three files
                // i runs 0, 1, 2, 0, and the frame's state is checked before each image.
                for (int i = 0; pf.isDisplayable(); i = (i + 1) % files.length) {
                    // Flags and output settings are read again for each picture, so changes made
                    // during the show apply to the next image; quality 75 becomes 0.75.
                    pf.loadImageFile(files[i].getPath(), jCheckBoxDate.isSelected(), mode, cpuMode, jCheckBoxSave.isSelected(),
                            frameJPGquality.getOutputDir(), frameJPGquality.getJPGquality() / 100f, frameJPGquality.getJPGSize());
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ex) {
                        // A key in the picture window shows the next picture at once.
                    }
                }
                // Called from this background thread once the frame has closed.
                setVisible(true);
            }
        };
        // Handed over before start so the frame can interrupt the sleep from the first key press.
        pf.setParentThread(t);
        setVisible(false);
        // The frame must be displayable before the thread starts, otherwise the loop condition
        // fails at once and the show ends without an image.
        pf.setVisible(true);
        t.start();
    }

    void jButtonStart_actionPerformed(ActionEvent e) {
        startSlideShow();
    }

    void jButtonOutputParams_actionPerformed(ActionEvent e) {
        // Shows the same dialog instance each time, keeping its earlier values.
        frameJPGquality.setVisible(true);
    }

    void jButtonChooseDir_actionPerformed(ActionEvent e) {
        jfcSrc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling leaves the directory text unchanged.
        if (jfcSrc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            jTextFieldDir.setText(jfcSrc.getSelectedFile().toString());
    }
}
