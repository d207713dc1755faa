/*
 * A text span that, when clicked, forwards the click to an accessibility node as a custom action,
 * putting its own span id in the action arguments so the receiver can tell which span fired.
 */
package brarovik.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import brarovik.annotation3.NonNull;

public final class AccessibilityClickableSpan extends ClickableSpan {
	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	public static final String SPAN_ID_KEY = "ACCESSIBILITY_CLICKABLE_SPAN_ID";

	private final AccessibilityNodeInfoCompat delegate;
	private final int actionId;
	private final int spanId;

	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	public AccessibilityClickableSpan(int spanId, @NonNull AccessibilityNodeInfoCompat delegate, int actionId) {
		this.spanId = spanId;
		this.delegate = delegate;
		this.actionId = actionId;
	}

	@Override
	public void onClick(@NonNull View view) {
		Bundle arguments = new Bundle();
		// The id travels under SPAN_ID_KEY, so whoever handles the action must read the bundle
		// with that same key.
		arguments.putInt(SPAN_ID_KEY, spanId);
		delegate.performAction(actionId, arguments);
	}
}
