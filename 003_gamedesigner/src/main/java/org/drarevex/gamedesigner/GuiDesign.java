/*
 * Builds Swing buttons, labels, text fields and GridBagConstraints that share one look: black line
 * borders, fixed heights, pastel backgrounds, northwest anchoring and common cell insets. A single
 * lazily created instance holds these colors, sizes and insets, so screens call getInstance and
 * then the build methods. Each builder returns a new component sized to the requested width, while
 * every constraint it builds is given the same Insets object that getInsets returns.
 */
package org.drarevex.gamedesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.drarevex.gamedesigner.utils.TextNumberFilter;

/**
 * Utility class for building out the GUI.
 * 
 */
public class GuiDesign {

	private static GuiDesign design;

	private int buttonHeight = 17;
	/**
	 * RGB triples (0 to 255) for the button, label and output-label backgrounds; they must stay
	 * above the Color fields, because a field initializer naming a field declared later is an
	 * illegal forward reference.
	 */
	private int[] colorButton = new int[]{205, 236, 205};
	private int[] colorLabel = new int[] {205,205,230};
	private int[] colorLabelOutput = new int[] {223,223,223};

	private Color backGroundLabelOutput = new Color(colorLabelOutput[0], colorLabelOutput[1], colorLabelOutput[2]);
	private Color backGroundLabel = new Color(colorLabel[0], colorLabel[1], colorLabel[2]);
	private Color backGroundButton = new Color(colorButton[0], colorButton[1], colorButton[2]);
	/**
	 * insetButton is the text margin inside buttons; insets puts 3 pixels above and left of each
	 * grid cell and none below or right.
	 */
	private Insets insetButton = new Insets(2,6,2,6);
	private Insets insets = new Insets(3,3,0,0);
	private int labelHeight = 17;
	private int textHeight = 20;

	private GuiDesign() {
	}

	/**
	 * Both minimum and preferred size are set so GridBagLayout keeps the given width and the fixed
	 * 17-pixel height instead of sizing to the text.
	 */
	public JButton buildButton(String text, int width){
		JButton jButton = new JButton(text);
		jButton.setBackground(backGroundButton);
		jButton.setBorder(BorderFactory.createLineBorder(Color.black));
		jButton.setMargin(insetButton);
		jButton.setMinimumSize(new Dimension(width, buttonHeight));
		jButton.setPreferredSize(new Dimension(width, buttonHeight));
		return jButton;
	}

	/**
	 * Weights of 0 keep the cell from taking spare space, and fill NONE leaves the component at
	 * its preferred size.
	 */
	public GridBagConstraints buildGBConstraints(int gridx, int gridy, int gridwidth, int gridheight){
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				insets, 0, 0);
	}
	
	/**
	 * fill takes a GridBagConstraints constant such as HORIZONTAL to stretch the component across
	 * its cell.
	 */
	public GridBagConstraints buildGBConstraints(int gridx, int gridy, int gridwidth, int gridheight, int fill){
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0, 0,
				GridBagConstraints.NORTHWEST, fill,
				insets, 0, 0);
	}

	public GridBagConstraints buildGBConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty){
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				insets, 0, 0);
	}

	public JLabel buildGrayLabel(String text){
		JLabel jLabel = new JLabel(text);
		jLabel.setForeground(Color.darkGray);
		return jLabel;
	}
	
	public JLabel buildHeading(String text){
		JLabel jLabel = new JLabel(text);
		jLabel.setFont(new Font("Dialog",Font.PLAIN, 14));
		return jLabel;
	}
	/**
	 * The leading space keeps the text off the border, and setOpaque(true) is needed for the
	 * background color to paint, since a JLabel is not opaque by default.
	 */
	public JLabel buildLabel(String text, int width){
		text = " "+text;
		JLabel jLabel = new JLabel(text);
		jLabel.setBackground(backGroundLabel);
		jLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		jLabel.setOpaque(true);
		jLabel.setMinimumSize(new Dimension(width, labelHeight));
		jLabel.setPreferredSize(new Dimension(width, labelHeight));
		return jLabel;
	}

	public JLabel buildLabelOutput(String text, int width){
		text = " "+text;
		JLabel jLabel = new JLabel(text);
		jLabel.setBackground(backGroundLabelOutput);
		jLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		jLabel.setOpaque(true);
		jLabel.setMinimumSize(new Dimension(width, labelHeight));
		jLabel.setPreferredSize(new Dimension(width, labelHeight));
		return jLabel;
	}
	
	public JTextField buildTextInputField(int width){
		JTextField jTextField = new JTextField();
		jTextField.setBorder(BorderFactory.createLineBorder(Color.black));
		jTextField.setMinimumSize(new Dimension(width, textHeight));
		jTextField.setPreferredSize(new Dimension(width, textHeight));
		return jTextField;
	}
	
	/**
	 * The cast works because a JTextField's default document is a PlainDocument, a subclass of
	 * AbstractDocument; the TextNumberFilter then sees every insert and replace.
	 */
	public JTextField buildTextInputFieldForNumbers(int width){
		JTextField jTextField = new JTextField();
		jTextField.setBorder(BorderFactory.createLineBorder(Color.black));
		jTextField.setMinimumSize(new Dimension(width, textHeight));
		jTextField.setPreferredSize(new Dimension(width, textHeight));
        ((AbstractDocument)jTextField.getDocument()).setDocumentFilter(new TextNumberFilter());
		return jTextField;
	}
	
	public Color getButtonColor(){
		return backGroundButton;
	}

	public Insets getInsets(){
		return insets;
	}
	
	/**
	 * Created on the first call and reused after that, so every screen shares the same colors and
	 * insets.
	 */
	public static GuiDesign getInstance(){
		if(design == null){
			design = new GuiDesign();
		}
		return design;
	}
}
