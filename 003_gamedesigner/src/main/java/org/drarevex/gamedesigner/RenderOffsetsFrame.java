/*
 * Lets the user view and change the X and Y offsets used for map image rendering. Callers fill the
 * two fields through setOffsetX and setOffsetY, then show the frame. Pressing the button stores
 * each field that holds only digits into the GameDesignProperties singleton and hides the frame.
 * Closing also only hides it, so the same frame can be shown again.
 */
package org.drarevex.gamedesigner;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.drarevex.game.utils.GameLog;

/**
 * Simple Gui for displaying and setting the map offset rendering numbers.
 * 
 */
public class RenderOffsetsFrame extends JFrame {

	private JTextField txtX;
	private JTextField txtY;
	
	public RenderOffsetsFrame() throws HeadlessException {
		super("Render Offset");
		// Setup errors are logged, not thrown, so a failure can leave a partly built frame.
		try {
			this.setDefaultCloseOperation(HIDE_ON_CLOSE);
			initComponents();
		} catch (Exception exception) {
			GameLog.log(this.getClass(), exception);
		}
	}

	private void initComponents() {
		GuiDesign gd =GuiDesign.getInstance();
		JPanel contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		this.setSize(new Dimension(200,120));
		JLabel lblInfo = new JLabel("Set offsets for image rendering.");
		JLabel lblX = new JLabel("X Offset");
		JLabel lblY = new JLabel("Y Offset");
		txtX= gd.buildTextInputField(50);
		txtY= gd.buildTextInputField(50);
		JButton btnSet = gd.buildButton("Set Offset",70);
		btnSet.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateOffset();
			}
		});
		// Row 0 holds the caption across two columns, rows 1 and 2 pair a label with its field,
		// and row 3 holds the button across both columns.
		contentPane.add(lblInfo, gd.buildGBConstraints(0, 0, 2, 1));
		contentPane.add(lblX, gd.buildGBConstraints(0, 1, 1, 1));
		contentPane.add(txtX, gd.buildGBConstraints(1, 1, 1, 1));
		contentPane.add(lblY, gd.buildGBConstraints(0, 2, 1, 1));
		contentPane.add(txtY, gd.buildGBConstraints(1, 2, 1, 1));
		contentPane.add(btnSet, gd.buildGBConstraints(0, 3, 2, 1));
		
	}

	/**
	 * Display the current offset x value.
	 * @param x
	 */
	public void setOffsetX(int x) {
		txtX.setText(Integer.toString(x));
	}

	/**
	 * Display the current offset y value.
	 * @param y
	 */
	public void setOffsetY(int y) {
		txtY.setText(Integer.toString(y));
	}

	/*
	 * Update the x or y offsets from the entered values and hide the frame. 
	 */
	private void updateOffset() {
		// isDigits rejects signs and spaces, so "-5" or " 3" leaves the stored offset unchanged,
		// while a digit string beyond int range makes parseInt throw.
		if (StringUtils.isNotBlank(txtX.getText())
				&& NumberUtils.isDigits(txtX.getText())) {
			GameDesignProperties.getInstance().setOffsetX(
					Integer.parseInt(txtX.getText()));
		}
		if (StringUtils.isNotBlank(txtY.getText())
				&& NumberUtils.isDigits(txtY.getText())) {
			GameDesignProperties.getInstance().setOffsetY(
					Integer.parseInt(txtY.getText()));
		}
		// The new offsets only update the in-memory properties; they reach the file only when
		// saveApplicationPropertyFile runs.
		this.setVisible(false);
	}
}
