/*
 * Edits a component's text settings: font (through the shared FontsRepository), style, size,
 * colors, and either a one-line text with margin and size boxes or a wrapped paragraph with a
 * width. setActive places the variant chosen by the component type's short-text flag and adds a
 * color button and a remove button per extra state. It then loads values through setText, and
 * updateStoredComponent writes the fields back into a StoredComponent. All color buttons share one
 * ColorChooser, and colorChanging records which button asked, so the chooser's setColor callback
 * knows where the color goes. resetPanel removes every part setActive adds.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;

public class CompTextPanel extends JPanel implements ColorChooserListener {
	private JTextArea txtLongText = new JTextArea(6,40);
	private JTextField txtShortText = new JTextField(40);
	private DefaultComboBoxModel cbxStyleModel;
	private FontsRepository fontsRepository;

	private JComboBox cbxStyle = new JComboBox();
	private JButton btnFontColor;
	private JButton btnBackgroundColor;
	private JTextField txtFontSize;
	private JTextField txtXMargin;
	private JTextField txtYMargin;
	private JTextField txtHeight;
	private JTextField txtWidth;
	private JTextField txtPrghWidth;
	private JLabel lblRollover;
	private JLabel lblPressed;
	private JLabel lblDisabled;
	private JLabel lblWidth;
	private JPanel pnlTextSize;
    private JScrollPane scrlText = new JScrollPane(txtLongText);
	private ColorChooser colorChooser;
	private int colorChanging = 0; //-- current color button being changed (0=font, 1=background, 2+=additional)
	private Color fontColor;
	private Color backGroundColor;
	/**
	 * additionalButtons, additionalRemoves and additionalColors line up by index: entry i belongs
	 * to state i+1, and entries 0, 1 and 2 carry the Rollover, Pressed and Disabled captions.
	 */
	private List<JButton> additionalButtons = new ArrayList<JButton>();
	private List<JButton> additionalRemoves = new ArrayList<JButton>();
	/**
	 * Null until setActive sees a level above 1; a null entry means no color is set for that
	 * state.
	 */
	private Color additionalColors[];
	/**
	 * Set from the component type in setActive, and decides which text fields isComplete checks
	 * and which ones setText and updateStoredComponent read.
	 */
	private boolean shortText = false;
	
	public CompTextPanel(FontsRepository fontsRepository) {
		this.fontsRepository = fontsRepository;
		
		try {
			initComponents();
		}
		catch (Exception ex) {
			GameLog.log(this.getClass(),ex);
		}
	}
	
	public boolean isComplete() {
		boolean complete = true;
		
		// Font, style and size must be non-blank. The text itself only has to be non-empty, so
		// text that is only spaces still passes.
		if (StringUtils.isBlank(fontsRepository.getSelectedFont())) {
			complete = false;
		}
		if (StringUtils.isBlank((String)cbxStyle.getSelectedItem())) {
			complete = false;
		}
		if (StringUtils.isBlank(txtFontSize.getText())) {
			complete = false;
		}
		if (shortText) {
			if (StringUtils.isEmpty(txtShortText.getText())) {
				complete = false;
			}
		}
		else {
			// A paragraph also needs its width; margins, height and width of short text are never
			// checked.
			if (StringUtils.isEmpty(txtLongText.getText()) || StringUtils.isEmpty(txtPrghWidth.getText())) {
				complete = false;
			}
		}
		// fontColor can be null only after setText loads a null font color from the stored
		// component.
		if (fontColor == null) {
			complete = false;
		}
		return complete;
	}
	
	/*
	 * reset the pane -- empty the forms 
	 */
	public void resetPanel() {
		fontsRepository.resetPanel();
		// Index 0 is "Plain", so the style always returns to Plain; the font color returns to
		// black and the background to none.
		cbxStyle.setSelectedIndex(0);
		fontColor =Color.BLACK;
		btnFontColor.setBackground(fontColor);
		btnFontColor.setEnabled(false);
		
		backGroundColor = null;
		btnBackgroundColor.setEnabled(false);
		btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
		
		txtFontSize.setEnabled(false);
		txtFontSize.setText("");
		txtLongText.setText("");
		txtXMargin.setText("");
		txtYMargin.setText("");
		txtHeight.setText("");
		txtWidth.setText("");
		txtPrghWidth.setText("");
		txtShortText.setText("");

		//-- remove any additional buttons
		Iterator<JButton> iter = additionalButtons.iterator();
		while (iter.hasNext()) {
			remove(iter.next());
		}
		additionalButtons.clear();

		//-- remove any additional removes
		Iterator<JButton> iter1 = additionalRemoves.iterator();
		while (iter1.hasNext()) {
			remove(iter1.next());
		}
		additionalRemoves.clear();
		
		// With the array gone, updateStoredComponent skips the additional colors until setActive
		// makes a new one.
		additionalColors = null;
		
		remove(lblRollover);
		remove(lblPressed);
		remove(lblDisabled);
		
		// Both text variants are removed, although setActive placed only one of them.
		remove(scrlText);
		remove(txtPrghWidth);
		remove(lblWidth);
		remove(pnlTextSize);
		remove(txtShortText);
		
		revalidate();
		repaint();
	}
	
	/*
	 * sets the box sizes, number of states, etc.
	 */
	public void setActive(boolean active, ComponentType compType,StoredComponent currentComponent) {
		int level = compType.getLevel();
		GuiDesign gd = GuiDesign.getInstance();
		
		btnFontColor.setEnabled(active);
		btnBackgroundColor.setEnabled(active);
		txtFontSize.setEnabled(active);
		shortText = compType.isShortText(); 
				
		// Margins are filled before the layout is built; setText later overwrites them only for
		// short text and only with non-blank values.
		txtXMargin.setText(currentComponent.getxMargin());
		txtYMargin.setText(currentComponent.getyMargin());
	
		// For level 4, i runs 1..3 and uses rows 0, 1 and 2: caption in column 5, color button in
		// column 6, remove button in column 7, and additionalColors gets 3 slots. A level above 4
		// adds buttons with no caption, because the switch stops at 3.
		if (level>1) {
			//-- add new buttons
			for (int i=1; i<level; i++) {
				JButton btnAdditional = gd.buildButton("  ", 20);
				buildColorButton(btnAdditional,GuiDesign.getInstance().getButtonColor());
				additionalButtons.add(btnAdditional);
				int row = i-1;
				add(btnAdditional,gd.buildGBConstraints(6, row, 1, 1));
				switch (i) {
					case 1:  add(lblRollover,gd.buildGBConstraints(5, row, 1, 1)); break;
					case 2:  add(lblPressed,gd.buildGBConstraints(5, row, 1, 1)); break;
					case 3:  add(lblDisabled,gd.buildGBConstraints(5, row, 1, 1)); break;
				}
				final JButton btnAdtRemove = gd.buildButton("Remove Color", 110);
				btnAdtRemove.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							removeColor(e.getSource());
						}
					});
				
				add(btnAdtRemove,gd.buildGBConstraints(7, row, 1, 1));
				additionalRemoves.add(btnAdtRemove);
			}
			// A fresh array starts every state with no color; setText then fills it from the
			// stored component.
			additionalColors = new Color[level-1];
		}
		if (shortText) {
			add(txtShortText,		gd.buildGBConstraints(0, 3, 5, 1));
			add(pnlTextSize, 		gd.buildGBConstraints(0, 5, 5, 1));
		}
		else {
			add(scrlText,	gd.buildGBConstraints(0, 3, 5, 5));
			add(lblWidth,			gd.buildGBConstraints(2, 2, 1, 1));
			add(txtPrghWidth,		gd.buildGBConstraints(3, 2, 1, 1));
		}
		// setText must run after the extra buttons exist, since it indexes additionalButtons and
		// additionalColors.
		setText(currentComponent);
		revalidate();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		btnFontColor.setEnabled(enabled);
		btnBackgroundColor.setEnabled(enabled);
		txtFontSize.setEnabled(enabled);
	}
	
	/*
	 * ColorChooser called to set a color to this panel
	 * @see org.drarevex.gamedesigner.ColorChooserListener#setColor(java.awt.Color)
	 */
	@Override
	public void setColor(Color color) {
		// 0 is the font button and 1 the background button; any n from 2 up means extra button
		// n-2, so 3 points to the Pressed button at index 1.
		if (colorChanging == 0) {
			btnFontColor.setBackground(color);
			fontColor = color;
		}
		else if (colorChanging == 1) {
			btnBackgroundColor.setBackground(color);
			backGroundColor = color;
		}
		else {
			int btnToChange = colorChanging - 2; //-- accounts for the font and background buttons
			JButton btn = additionalButtons.get(btnToChange);
			btn.setBackground(color);
			additionalColors[btnToChange] = color;
		}
	}
	
	/*
	 * sets the fields of this panel from the stored component
	 * @param storedComponent - Stored Component that contains component data
	 */
	public void setText(StoredComponent storedComponent) {

		fontsRepository.setFont(storedComponent.getFont());
		cbxStyle.setSelectedItem(storedComponent.getStyle());
		// A stored style that is not among Plain, Bold and Italic leaves no selection (index -1),
		// which falls back to Plain.
		if (cbxStyle.getSelectedIndex() == -1) cbxStyle.setSelectedIndex(0);
		// A blank stored size keeps whatever the size field already held.
		if (StringUtils.isNotBlank(storedComponent.getSize())) {
			txtFontSize.setText(storedComponent.getSize());
		}		
		// Short text copies the size boxes only when they are non-blank; a paragraph copies its
		// text and width as they are.
		if (shortText) {
			txtShortText.setText(storedComponent.getText());
			if (StringUtils.isNotBlank(storedComponent.getxMargin())) {
				txtXMargin.setText(storedComponent.getxMargin());
			}		
			if (StringUtils.isNotBlank(storedComponent.getyMargin())) {
				txtYMargin.setText(storedComponent.getyMargin());
			}		
			if (StringUtils.isNotBlank(storedComponent.getHeight())) {
				txtHeight.setText(storedComponent.getHeight());
			}		
			if (StringUtils.isNotBlank(storedComponent.getWidth())) {
				txtWidth.setText(storedComponent.getWidth());
			}		
		}
		else {
			txtLongText.setText(storedComponent.getText());
			txtPrghWidth.setText(storedComponent.getPrghWidth());
		}

		Color color = storedComponent.getFontColor();
		// The stored font color is applied even when null, and isComplete then reports the panel
		// as incomplete.
		btnFontColor.setBackground(color);
		fontColor = color;
		
		Color bgColor = storedComponent.getBackgroundColor();
		// A null stored background leaves the current background field and button as they were.
		if (bgColor != null) {
			btnBackgroundColor.setBackground(bgColor);
			backGroundColor = bgColor;
		}

		StoredComponent.Colors[] colorsList = storedComponent.getAllFontColors();
		// Entry 0 is skipped and entry i goes to extra button i-1. A non-null entry past the
		// number of extra buttons fails on the list lookup.
		for (int i=1; i<colorsList.length; i++) {
			StoredComponent.Colors colors = colorsList[i];
			if (colors != null) {
				Color clr = colors.getColor();
				JButton btn = additionalButtons.get(i-1);
				btn.setBackground(clr);
				additionalColors[i-1] = clr;
			}
		}
	}
	
	/*
	 * Update the stored component with the panel's current settings
	 */
	public void updateStoredComponent(StoredComponent component) {
		component.setFont(fontsRepository.getSelectedFont());
		component.setStyle((String)cbxStyle.getSelectedItem());
		component.setSize(txtFontSize.getText());
		
		if (shortText) {
			component.setText(txtShortText.getText());
			// The paragraph flag follows shortText, so the stored component records which variant
			// was edited.
			component.setParagraph(false);
			// Blank margin and size boxes leave the component's earlier values in place rather
			// than clearing them.
			if (StringUtils.isNotBlank(txtXMargin.getText())) {
				component.setxMargin(txtXMargin.getText());
			}		
			if (StringUtils.isNotBlank(txtYMargin.getText())) {
				component.setyMargin(txtYMargin.getText());
			}		
			if (StringUtils.isNotBlank(txtHeight.getText())) {
				component.setHeight(txtHeight.getText());
			}		
			if (StringUtils.isNotBlank(txtWidth.getText())) {
				component.setWidth(txtWidth.getText());
			}		
		}
		else {
			component.setText(txtLongText.getText());	
			component.setPrghWidth(txtPrghWidth.getText());
			component.setParagraph(true);
		}	
		
		// fontColor must be non-null here; only red, green and blue are stored, so any alpha is
		// dropped.
		int red = fontColor.getRed();
		int green = fontColor.getGreen();
		int blue = fontColor.getBlue();
		component.setFontColor(red,green,blue);

		if (backGroundColor != null) {
			int bRed = backGroundColor.getRed();
			int bGreen = backGroundColor.getGreen();
			int bBlue = backGroundColor.getBlue();
			component.setBackgroundColor(bRed,bGreen, bBlue);
		}
		else {
			// Without a background color the component is marked as having none instead of
			// receiving a color.
			component.setBackgroundSet(false);
		}
		
		//-- set the additional colors
		if (additionalColors != null && additionalColors.length>0) {
			for (int i=0; i<additionalColors.length; i++) {
				Color color = additionalColors[i];
				if (color != null) {
					// State numbers start at 1 because entry 0 is the main state, so
					// additionalColors[1] is stored as state 2; a null slot clears that state's
					// stored color.
					component.addAdditionalColor(i+1,color.getRed(), color.getGreen(), color.getBlue());
				}
				else {
					component.clearAdditionalColor(i+1);
				}
			}
		}
	}
	
	private void changeColor(int button) {
		// Must be set before the chooser is shown, because setColor reads it when the chooser
		// calls back.
		colorChanging = button;
		try {
			// The chooser is built on first use and reused for every button, so its title reads
			// "Choose Background Color" even for font and state colors; failures are logged, not
			// thrown.
			if (colorChooser == null) {
				colorChooser = new ColorChooser(this,"Choose Background Color");
				colorChooser.validate();
			}			
			colorChooser.setToDisplay();
		}
		catch (Exception ex) {
			GameLog.log(this.getClass(),"Exception thrown loading Color Chooser.");
			GameLog.log(this.getClass(),ex);
		}		
	}
	
	private void initComponents() throws Exception {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		setMinimumSize(new Dimension(600, 450));
		setPreferredSize(new Dimension(600, 450));
			
		initFontCombobox();
		GuiDesign gd = GuiDesign.getInstance();
		JLabel lblFontColor = gd.buildLabel("Font Color", 95);
		JLabel lblBackGroundColor = gd.buildLabel("Background Color", 95);
		
		JLabel lblFontSize = gd.buildLabel("Font Size", 60);
		JLabel lblXMargin = gd.buildLabel("X Margins", 85);
		JLabel lblYMargin = gd.buildLabel("Y Margins", 85);
		JLabel lblHeight = gd.buildLabel("Height", 85);
		JLabel lblWidthF = gd.buildLabel("Width", 85);
		
		fontColor = Color.BLACK;
		btnFontColor = gd.buildButton("  ",20);
		// The font color button uses the shared listener from buildColorButton, while the
		// background button gets its own listener that passes 1.
		buildColorButton(btnFontColor,fontColor);
		btnBackgroundColor = gd.buildButton("  ",20);
		btnBackgroundColor.setToolTipText("Click to set color");
		btnBackgroundColor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changeColor(1);
			}
		});
		
		final JButton btnRemoveBackground = gd.buildButton("Remove Background", 110);
		btnRemoveBackground.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeBackgroundColor();
			}
		});
		
		//-- the rollover labels
		lblRollover = gd.buildLabel("Rollover Color", 95);
		lblPressed = gd.buildLabel("Pressed Color", 95);
		lblDisabled = gd.buildLabel("Disabled Color", 95);

		//-- the text size boxes
		lblWidth = gd.buildLabel("Width", 95);
		// Font size and paragraph width use number fields; margins, height and width take free
		// text.
		txtFontSize = gd.buildTextInputFieldForNumbers(40);
		txtXMargin = gd.buildTextInputField(40);
		txtYMargin = gd.buildTextInputField(40);
		txtHeight = gd.buildTextInputField(40);
		txtWidth = gd.buildTextInputField(40);
		txtPrghWidth = gd.buildTextInputFieldForNumbers(40);
		
		//-- the detailed text area
		txtLongText.setLineWrap(true);
		
		// Groups the margin, height and width boxes so setActive can place them as one unit, and
		// only for short text.
		pnlTextSize = new JPanel(new GridBagLayout());
		pnlTextSize.add(lblXMargin,	gd.buildGBConstraints(0, 0, 1, 1));
		pnlTextSize.add(txtXMargin,	gd.buildGBConstraints(1, 0, 1, 1));
		pnlTextSize.add(lblYMargin,	gd.buildGBConstraints(2, 0, 1, 1));
		pnlTextSize.add(txtYMargin,	gd.buildGBConstraints(3, 0, 1, 1));
		pnlTextSize.add(lblHeight,	gd.buildGBConstraints(0, 1, 1, 1));
		pnlTextSize.add(txtHeight,	gd.buildGBConstraints(1, 1, 1, 1));
		pnlTextSize.add(lblWidthF,	gd.buildGBConstraints(2, 1, 1, 1));
		pnlTextSize.add(txtWidth,	gd.buildGBConstraints(3, 1, 1, 1));
				
		//-- define the overall layout
		
		add(fontsRepository.getCbxFont(),	gd.buildGBConstraints(0, 0, 2, 1));
		add(lblFontColor,		gd.buildGBConstraints(2, 0, 1, 1));
		add(btnFontColor,		gd.buildGBConstraints(3, 0, 1, 1));
		//-- middle row
		add(cbxStyle,			gd.buildGBConstraints(0, 1, 1, 1));		
		add(lblFontSize,		gd.buildGBConstraints(0, 2, 1, 1));
		add(txtFontSize,		gd.buildGBConstraints(1, 2, 1, 1));		
		add(lblBackGroundColor,	gd.buildGBConstraints(2, 1, 1, 1));
		add(btnBackgroundColor,	gd.buildGBConstraints(3, 1, 1, 1));		
		add(btnRemoveBackground,gd.buildGBConstraints(4, 1, 1, 1));		
		JLabel lblSpace = new JLabel(" ");
		// The spacer at column 8, row 8 is the one cell given the extra 1.0 arguments.
		add(lblSpace,			gd.buildGBConstraints(8, 8, 1, 1,1.0,1.0));
	}
	
	private void initFontCombobox() {
		String styles[] = {"Plain","Bold","Italic"};
		cbxStyleModel = new DefaultComboBoxModel( styles );
		cbxStyle.setModel( cbxStyleModel );		
	}

	private void removeBackgroundColor() {
		backGroundColor = null;
		btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
	}
	
	private void removeColor(Object o) {
		// The clicked remove button's position in additionalRemoves picks the color slot and the
		// color button to reset. The loop keeps going after a match, which is harmless because
		// each button appears once.
		Iterator<JButton> it = additionalRemoves.iterator();
		int i=0;
		while (it.hasNext()) {
			JButton btn = it.next();
			if (o.equals(btn)) {
				additionalColors[i] = null;
				additionalButtons.get(i).setBackground(GuiDesign.getInstance().getButtonColor());
			}
			i++;
		}
	}
	private void buildColorButton(JButton button,Color color) {
		button.setBackground(color);
		button.setToolTipText("Click to set color");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object src  = e.getSource();
				// The font button maps to 0 and the extra button at index i maps to i+2; the
				// background button never reaches this listener.
				if (src.equals(btnFontColor)) {
					changeColor(0);
				}
				for (int i=0; i<additionalButtons.size(); i++) {
					JButton jButton = additionalButtons.get(i);
					if (src.equals(jButton)) {
						changeColor(i+2); //-- NOTE: add 2 because btnFontColor = 0, btnBackgroundColor = 1
					}
				}
			}
		});		
	}
}
