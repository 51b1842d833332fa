package org.drarevex.gamedesigner.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A document filter that lets only digits into a text field.
 */
public class TextNumberFilter extends DocumentFilter {

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        // Non-digits are dropped before the insert, so pasting "12a3" inserts "123".
        super.insertString(fb, offset, digits(string), attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // This also covers typing over a selection. When every character is dropped, the selected
        // text is still removed.
        super.replace(fb, offset, length, digits(text), attrs);
    }

    /**
     * @return the digits of the text, or null for null
     */
    private String digits(String text) {
        // Only ASCII 0 to 9 pass. Signs, decimal points and digits of other scripts are removed.
        return text == null ? null : text.replaceAll("[^0-9]", "");
    }
}
