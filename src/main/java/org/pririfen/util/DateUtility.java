package org.pririfen.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Bornes d'heure, de jour, de semaine et de mois d'une date (dans le fuseau local). Chaque methode
 * rend une nouvelle Date.
 */
public class DateUtility {

	private static final int SAME_HOUR = -1;

	/** Une heure en millisecondes */
	public static long get1Hour() {
		return 60 * 60 * 1000L;
	}

	/** HH:00:00.000 */
	public static Date getFirstSecondOfThisHour(Date date) {
		return withTime(date, SAME_HOUR, 0, 0);
	}

	/** HH:59:59.000 */
	public static Date getLastSecondOfThisHour(Date date) {
		return withTime(date, SAME_HOUR, 59, 59);
	}

	/** HH:00:01.000 */
	public static Date getThisHourAnd01seconde(Date date) {
		return withTime(date, SAME_HOUR, 0, 1);
	}

	/** L'heure pleine suivante : 10:17 donne 11:00:00 */
	public static Date getNextHourPetanteOfThisHour(Date date) {
		return new Date(getFirstSecondOfThisHour(date).getTime() + get1Hour());
	}

	/** 00:00:00 */
	public static Date getFirstSecondOfTheDay(Date date) {
		return withTime(date, 0, 0, 0);
	}

	/** 23:59:59 */
	public static Date getLastSecondOfTheDay(Date date) {
		return withTime(date, 23, 59, 59);
	}

	/** Le lundi de la semaine de date, a 00:00:00 */
	public static Date getFirstSecondOfLundi(Date date) {
		GregorianCalendar cal = calendar(getFirstSecondOfTheDay(date));
		int sinceMonday = (cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
		cal.add(Calendar.DAY_OF_MONTH, -sinceMonday);
		return cal.getTime();
	}

	/** Le dimanche de la semaine de date, a 23:59:59 */
	public static Date getLastSecondOfDimanche(Date date) {
		GregorianCalendar cal = calendar(getFirstSecondOfLundi(date));
		cal.add(Calendar.DAY_OF_MONTH, 6);
		return getLastSecondOfTheDay(cal.getTime());
	}

	/** Le 1er du mois, a 00:00:00 */
	public static Date getFirstSecondOfTheMonth(Date date) {
		GregorianCalendar cal = calendar(getFirstSecondOfTheDay(date));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/** Le dernier jour du mois, a 23:59:59 */
	public static Date getLastSecondOfTheMonth(Date date) {
		GregorianCalendar cal = calendar(date);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return getLastSecondOfTheDay(cal.getTime());
	}

	public static Date getNextDay(Date date) {
		return add(date, Calendar.DAY_OF_MONTH, 1);
	}

	public static Date getNextWeek(Date date) {
		return add(date, Calendar.DAY_OF_MONTH, 7);
	}

	public static Date getNextMonth(Date date) {
		return add(date, Calendar.MONTH, 1);
	}

	/** dd/MM/yy HH:mm */
	public static String ShortDateFormat(Date date) {
		return new SimpleDateFormat("dd/MM/yy HH:mm").format(date);
	}

	private static GregorianCalendar calendar(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal;
	}

	private static Date add(Date date, int field, int amount) {
		GregorianCalendar cal = calendar(date);
		cal.add(field, amount);
		return cal.getTime();
	}

	/** Fixe heure (sauf SAME_HOUR), minute et seconde, a la milliseconde 0 */
	private static Date withTime(Date date, int hourOfDay, int minute, int second) {
		GregorianCalendar cal = calendar(date);
		if (hourOfDay != SAME_HOUR) {
			cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		}
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
}
