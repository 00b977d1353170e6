/*
 * Moves a date to the start or end of its day; both public methods pass fixed hour, minute, second
 * and millisecond values to one Calendar-based helper, which returns null for null input.
 */
package br.com.pelveria.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Utilitários de data.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * Mesma data às 00:00:00.000; null dá null.
	 */
	public static Date toDateStartOfDay(Date date) {
		return setTime(date, 0, 0, 0, 0);
	}

	/**
	 * Mesma data às 23:59:59.999; null dá null.
	 */
	public static Date toDateEndOfDay(Date date) {
		return setTime(date, 23, 59, 59, 999);
	}

	private static Date setTime(Date date, int hour, int minute, int second, int millisecond) {
		if (date == null) {
			return null;
		}
		// The calendar uses the JVM's default time zone and locale, so the day's boundaries are
		// those of that zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// Milliseconds are set as well, so end of day (999) covers every instant before the next
		// midnight.
		calendar.set(Calendar.MILLISECOND, millisecond);
		return calendar.getTime();
	}
}
