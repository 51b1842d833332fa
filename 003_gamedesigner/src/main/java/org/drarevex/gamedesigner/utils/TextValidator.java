/*
 * Accepts only text made wholly of digits whose value is not zero, so blank, signed or "0" input
 * fails.
 */
package org.drarevex.gamedesigner.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class TextValidator {

    public static boolean isIntValueSet(String txt) {
        return StringUtils.isNotBlank(txt) && NumberUtils.isDigits(txt) && Integer.parseInt(txt) != 0;
    }
}
