/*
 * Shows a separate window with a Swing color picker and a Set Color button, so the user can pick a
 * color and hand it back to the caller. The picker starts on the background color stored in the
 * shared properties. Pressing the button passes the picked color to the listener given at
 * construction, then disposes the window. Closing the window any other way disposes it without
 * telling the listener. A caller builds the window, then calls setToDisplay to center and show it.
 */
package org.drarevex.gamedesigner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("serial")
public class ColorChooser extends JFrame{
	private JColorChooser jColorChooser;
	private ColorChooserListener listener;

	/**
	 * Creates a new ColorChooser for choosing colors.
	 * @throws HeadlessException
	 */
	public ColorChooser(ColorChooserListener listener, String title) throws HeadlessException {
		super(title);
		
		// super(title) has already set the title, so this only replaces a null, empty or
		// whitespace-only title with a default.
		if (StringUtils.isBlank(title))
		{
			this.setTitle("Choose Color");
		}
		setLayout(new GridBagLayout());
		this.listener = listener;
		final GuiDesign gd = GuiDesign.getInstance();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		initComponents(gd);
	}
	
	/**
	 * Build the Gui Components. 
	 */
	private void initComponents(GuiDesign gd)
	{
		// The start color is read once, when the window is built, not each time it is shown.
		jColorChooser = new JColorChooser(GameDesignProperties.getInstance().getBackgroundColor());
		this.setSize(600, 400);
		JButton btnSetColor = gd.buildButton("Set Color", 100);
		btnSetColor.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSetColor();
			}
		});
		this.add(jColorChooser, gd.buildGBConstraints(0,0,1,1));
		// The button goes in row 1, centered with fill NONE, so it keeps its built width instead
		// of stretching across the row.
		this.add(btnSetColor, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, gd.getInsets(), 0, 0));
	}
	
	/**
	 * Passes the chosen color to the listener and closes the window. 
	 */
	private void btnSetColor()
	{
		listener.setColor(jColorChooser.getColor());
		this.dispose();
	}

	public void setToDisplay() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        // The size is clamped to the screen only to work out the centered position. For example, a
        // 600x400 frame on a 1920x1080 screen is placed at (660, 340).
        if (frameSize.height > screenSize.height) 
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) 
            frameSize.width = screenSize.width;
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        this.setVisible(true);		
	}
}
