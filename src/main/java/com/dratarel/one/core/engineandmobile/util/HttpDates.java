package com.dratarel.one.core.engineandmobile.util;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class HttpDates {

	private HttpDates() {
	}

	/**
	 * Gives the current GMT time shifted by offsetSecs. A negative offset gives an earlier
	 * time.
	 */
	public static String formatDateWithOffset(final long offsetSecs) {
		try {
			ZonedDateTime date = ZonedDateTime.now(ZoneId.of("GMT"));
			date = date.plusSeconds(offsetSecs);
			return DateTimeFormatter.RFC_1123_DATE_TIME.format(date);
		} catch (final DateTimeException e) {
			// Wraps a formatting or range failure as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

}
