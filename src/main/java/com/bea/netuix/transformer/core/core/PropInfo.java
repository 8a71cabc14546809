/*
 * Pairs a numeric property ID with a column name; both are set in the constructor and read only
 * through getters.
 */
package com.bea.netuix.transformer.core.core;

public class PropInfo {
	private int propID;
	private String columnName;

	public PropInfo(int propID, String columnName) {
		this.propID = propID;
		this.columnName = columnName;
	}

	public int GetPropID() {
		return propID;
	}

	public String GetColumnName() {
		return columnName;
	}
}
