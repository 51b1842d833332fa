package org.drarevex.gamedesigner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The modal About dialog of the Game Designer.
 */
@SuppressWarnings("serial")
public class Designer_AboutBox extends JDialog implements ActionListener {

	/**
	 * Creates the About dialog.
	 * 
	 * @param parent the designer window
	 */
	public Designer_AboutBox(Frame parent) {
		// The true makes the dialog modal: while it is shown, it blocks input to the designer
		// window.
		super(parent, "About", true);
		// A GridLayout with 0 rows makes one column, with a row for each label added.
		JPanel text = new JPanel(new GridLayout(0, 1));
		text.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		text.add(new JLabel("Game Designer"));
		text.add(new JLabel("Makes game designs for the Drarevex game engine."));
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(btnOk);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
		// Pack runs after every part is added, so the dialog is sized to hold them all. It cannot
		// be resized.
		pack();
	}

	/**
	 * Closes the dialog when OK is pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		// Dispose closes and frees the dialog, which ends the modal wait of the code that showed
		// it.
		dispose();
	}
}
