/*
 * Starts the picture frame program. It reads the delay, dir and border system properties and tries
 * to switch to the platform look and feel. It then builds the main window and centers it on the
 * screen. When both delay and dir are given, it hides the window and starts a slideshow with those
 * settings.
 */
package com.synerio.pictureframe;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.UIManager;

public class Application {
	/**
	 * Left false, so the constructor validates the frame at its preset size instead of packing it
	 * to its preferred size.
	 */
	boolean packFrame = false;
	/**
	 * Static so that main can reach the frame once the constructor has created it.
	 */
	static MainGUIFrame mgf;
	
	public final static String versionStr = "1.3";
	
	public Application() {
		mgf = new MainGUIFrame();
		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout
		if (packFrame) {
			mgf.pack();
		}
		else {
			mgf.validate();
		}

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is clamped to the screen so the centering offsets never go negative; a 400x300
		// frame on a 1920x1080 screen lands at (760, 390).
		Dimension frameSize = mgf.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		mgf.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		mgf.setVisible(true);
		
	}
	
	public static void main(String[] args) {		
		
    	// System properties act as defaults, so getProperty finds any value passed with -D.
    	final Properties p = new Properties(System.getProperties());
    	
		String delay,dir,border;  
		delay=p.getProperty("delay");
		dir = p.getProperty("dir");
		border = p.getProperty("border");
		
		try {
		    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		
		// Must run before the check below, because it assigns mgf.
		new Application();

		
		if (delay!=null && dir!=null) {
			mgf.setVisible(false);
			// The border flag is false only for an empty value; a missing border property gives
			// null, which also makes it true. A delay that is not numeric makes parseInt throw
			// NumberFormatException out of main.
			mgf.setParameters(Integer.parseInt(delay), dir, !"".equals(border), 0);
			mgf.startSlideShow();
		}
			
		
	}
	
}
