/*
 * Holds a result code string that has no setter: it is null after the no-argument constructor, or
 * copied from a ValidationResultCode's getCode().
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.model.codes.ValidationResultCode;

public class ResultCodeHolder {
	private String resultCode;

	public ResultCodeHolder() {
	}

	public String getResultCode() {
		return resultCode;
	}

	public ResultCodeHolder(final ValidationResultCode validationResultCode) {
		this.resultCode = validationResultCode.getCode();
	}
}
