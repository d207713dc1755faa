/*
 * Contract for enums that expose a numeric id through getId().
 */
package com.dratarel.one.core.engineandmobile.model.codes;

public interface IdEnum {

	public int getId();
	
}
