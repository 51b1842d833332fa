/*
 * Parses slash-separated integers such as "20/30" into an int array, for the size and grid-size
 * attributes.
 */
package org.drarevex.gameDoc.document;

import org.apache.commons.lang3.StringUtils;

public class GameXmlUtils{

    /**
     * The array length is the slash count plus one, and empty segments add no entry, so "/5" gives
     * [5, 0]. Null or empty input returns null, and a non-numeric segment throws
     * NumberFormatException.
     */
    public static int[] split(String value){
        if(value == null || value.length() == 0){
            return null;
        }
        int size = StringUtils.countMatches(value, GameXml.SLASH) + 1;
        int[] values = new int[size];
        int len = value.length();
        int start = 0;
        boolean match = false;
        char sep = GameXml.SLASH.charAt(0);
        int i = 0, index = 0;
        while(index < len){
            if(value.charAt(index) == sep){
                // For "12/34", the slash at index 2 stores 12 and moves start past it; the final
                // 34 is stored after the loop.
                if(match){
                    values[i] = Integer.parseInt(value.substring(start, index));
                    i++;
                    match = false;
                }
                start = ++index;
                continue;
            }
            match = true;
            index++;
        }
        if(match){
            values[i] = Integer.parseInt(value.substring(start));
        }
        return values;
    }
}
