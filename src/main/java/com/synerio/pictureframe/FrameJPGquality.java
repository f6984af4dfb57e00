/*
 * A window for choosing how copies of images are saved: a slider for JPEG quality with its value
 * shown beside it, radio buttons for the output size, and a text field plus a directory chooser
 * for the output folder. Callers prefill the folder with setOutputDir and read the choices back
 * through getJPGquality, getJPGSize and getOutputDir. The value label is refreshed only at
 * construction and when the mouse is pressed or released on the slider.
 */
package com.synerio.pictureframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FrameJPGquality extends JFrame {
    /**
     * Only the minimum is set, so JSlider's default maximum of 100 holds and getJPGquality returns
     * a whole number from 0 to 100.
     */
    JSlider jSlider1 = new JSlider();
	
    JLabel jLabelVal = new JLabel();
    JPanel jPanel1 = new JPanel();
    JRadioButton jRadioButtonSzOrig = new JRadioButton();
    JRadioButton jRadioButtonSz640 = new JRadioButton();
    ButtonGroup buttonGroupSize = new ButtonGroup();
    JRadioButton jRadioButtonSz800 = new JRadioButton();
    JRadioButton jRadioButtonSz1024 = new JRadioButton();
    JRadioButton jRadioButtonSz1280 = new JRadioButton();
    JPanel jPanel2 = new JPanel();
    JTextField jTextFieldOutputDir = new JTextField();
    JButton jButtonChooseDir = new JButton();
    JLabel jLabel1 = new JLabel();

    /**
     * Static, so every instance of this window shares one chooser, created once when the class
     * loads.
     */
    static JFileChooser jfcDst = new JFileChooser(".");
    
    /**
     * Codes returned by getJPGSize; PictureFrame.loadImageFile turns 1 to 4 into 640x480, 800x600,
     * 1024x768 and 1280x1024, and 0 keeps the source size.
     */
    public static final int SIZE_ORIG = 0;
    public static final int SIZE_640 = 1;
    public static final int SIZE_800 = 2;
    public static final int SIZE_1024 = 3;
    public static final int SIZE_1280 = 4;
    
    public FrameJPGquality() {
        try {
            jbInit();
            // Runs after jbInit so the label shows the slider's starting value instead of the
            // "XXXX" placeholder.
            updateLabel();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }
    private void jbInit() throws Exception {
		this.setTitle("Output Parameters");
        jSlider1.setMajorTickSpacing(20);
        jSlider1.setMinimum(0);
        jSlider1.setMinorTickSpacing(5);
        jSlider1.setPaintLabels(true);
        jSlider1.setPaintTicks(true);
        // Mouse events drive the label, so it does not follow the value while dragging or when the
        // keyboard changes the slider; it catches up on release.
        jSlider1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                jSlider1_mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                jSlider1_mouseReleased(e);
            }
        });
        jLabelVal.setForeground(Color.black);
        jLabelVal.setMaximumSize(new Dimension(20, 40));
        jLabelVal.setMinimumSize(new Dimension(40, 40));
        jLabelVal.setPreferredSize(new Dimension(40, 40));
        jLabelVal.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelVal.setText("XXXX");
        // Starts with the original size selected, so getJPGSize returns SIZE_ORIG until the user
        // picks another button.
        jRadioButtonSzOrig.setSelected(true);
        jRadioButtonSzOrig.setText("Orig Size");
        jRadioButtonSz640.setText("640x480");
        jRadioButtonSz800.setText("800x600");
        jRadioButtonSz1024.setText("1024x768");
        jRadioButtonSz1280.setText("1280x1024");
        jTextFieldOutputDir.setPreferredSize(new Dimension(270, 21));
        jTextFieldOutputDir.setText("");
        jButtonChooseDir.setActionCommand("jButtonFileChoose");
        jButtonChooseDir.setText("...");
        jButtonChooseDir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonChooseDir_actionPerformed(e);
            }
        });
        jLabel1.setText("Output Dir");
		this.getContentPane().add(jSlider1, BorderLayout.CENTER);
		this.getContentPane().add(jLabelVal, BorderLayout.EAST);
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jRadioButtonSzOrig, null);
        jPanel1.add(jRadioButtonSz640, null);
        jPanel1.add(jRadioButtonSz800, null);
        jPanel1.add(jRadioButtonSz1024, null);
        jPanel1.add(jRadioButtonSz1280, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jLabel1, null);
        jPanel2.add(jTextFieldOutputDir, null);
        jPanel2.add(jButtonChooseDir, null);
        // The group makes the five buttons mutually exclusive; the order in which they are added
        // does not change which one getJPGSize reports.
        buttonGroupSize.add(jRadioButtonSzOrig);
        buttonGroupSize.add(jRadioButtonSz640);
        buttonGroupSize.add(jRadioButtonSz1280);
        buttonGroupSize.add(jRadioButtonSz1024);
        buttonGroupSize.add(jRadioButtonSz800);
    }
    
    void jSlider1_mousePressed(MouseEvent e) {
        updateLabel();
    }

    void jSlider1_mouseReleased(MouseEvent e) {
        updateLabel();
    }

    void updateLabel() {
    	jLabelVal.setText(String.valueOf(jSlider1.getValue()));
    }
    
    public void setOutputDir(String dir) {
    	jTextFieldOutputDir.setText(dir);
    }
    
    public String getOutputDir() {
    	return jTextFieldOutputDir.getText();
    }
    
    public int getJPGquality() {
    	return jSlider1.getValue();
    }
    
    /**
     * Checks the sized buttons in turn and falls back to SIZE_ORIG when none of the four is
     * selected.
     */
    public int getJPGSize() {
    	int retVal=0;
        if (jRadioButtonSz640.isSelected()) retVal= SIZE_640;
        else if (jRadioButtonSz800.isSelected()) retVal= SIZE_800;
        else if (jRadioButtonSz1024.isSelected()) retVal= SIZE_1024;
        else if (jRadioButtonSz1280.isSelected()) retVal= SIZE_1280;
        else retVal= SIZE_ORIG;
        return retVal;    	
    }

    /**
     * Opens the shared chooser in directory-only mode, starting at the folder typed in the field.
     * The field is overwritten only when the user approves a choice; cancelling leaves it
     * unchanged.
     */
    void jButtonChooseDir_actionPerformed(ActionEvent e) {
        int returnVal;
        jfcDst.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfcDst.setCurrentDirectory(new File(jTextFieldOutputDir.getText()));
        returnVal = jfcDst.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION)
            jTextFieldOutputDir.setText(jfcDst.getSelectedFile().toString());
    }
}
