/*
 * Holds the outcome of validating one object: an overall result, the validated object and messages
 * keyed by string. Both addMessage forms end in the string-key version, which rejects a blank key
 * and a null message.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.ProfileDataValidatorKey;
import com.dratarel.one.core.engineandmobile.model.codes.ValidationResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ValidationReport<T> {
	private ValidationResult result;
	private T validatedObject;
	private Map<String, ResultCodeHolder> messages = new HashMap<>();

	public ValidationReport() {
	}

	public void addMessage(final ProfileDataValidatorKey profileDataValidatorKey, final ResultCodeHolder message) {
		addMessage(profileDataValidatorKey.getKey(), message);
	}

	public Map<String, ResultCodeHolder> getMessages() {
		return messages;
	}

	public ValidationResult getResult() {
		return result;
	}

	public T getValidatedObject() {
		return validatedObject;
	}

	public void setMessages(final Map<String, ResultCodeHolder> messages) {
		// Replaces the whole map; null becomes a new empty map, so addMessage never meets a null
		// map.
		this.messages = messages == null ? new HashMap<>() : messages;
	}

	public void setResult(ValidationResult result) {
		this.result = result;
	}

	public void setValidatedObject(T validatedObject) {
		this.validatedObject = validatedObject;
	}

	public void addMessage(final String key, final ResultCodeHolder message) {
		com.google.common.base.Preconditions.checkArgument(org.apache.commons.lang3.StringUtils.isNotBlank(key));
		// A repeated key overwrites the earlier message, so only the last one is kept.
		this.messages.put(key, Objects.requireNonNull(message));
	}

}
