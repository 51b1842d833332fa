/*
 * A name/value pair that also holds a list of BackgroundValueType entries and a hasValues flag;
 * addValue does not touch the flag, so callers set it themselves.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.gamedesigner.utils.NameValue;

public class BackgroundType extends NameValue {

	private boolean hasValues = false;
	private List<BackgroundValueType> values = new ArrayList<>();
	
	public BackgroundType(String name, Object value) {
		super(name, value);
	}

	public void addValue(BackgroundValueType value) {
		values.add(value);
	}
	
	public boolean isHasValues() {
		return hasValues;
	}

	public void setHasValues(boolean hasValues) {
		this.hasValues = hasValues;
	}

	public List<BackgroundValueType> getValues() {
		return values;
	}


}
