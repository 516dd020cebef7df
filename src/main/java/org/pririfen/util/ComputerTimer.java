/*
 * Walks a date range in consecutive windows of a day, a week or a month, chosen in the first
 * constructor from the span's length. The constructor computes the first window; a caller then
 * reads getCurrentFirst and getCurrentTo, checks hasNext and calls increment, which advances
 * currentFirst and recomputes the window. Each window takes the period bounds DateUtility returns,
 * clipped to from and to.
 */
package org.pririfen.util;

import java.util.Date;

/**
 * 
 * @brief iterates over a date range by day, week or month
 * 
 */
public class ComputerTimer {

	private Date currentFirst;

	private Date currentTo;

	private Date from;

	private Date to;

	private boolean hasNext = true;

	/**
	 * One day in milliseconds, used for the span thresholds.
	 */
	private long _24h = DateUtility.get1Hour() * 24;

	boolean isWeekLyStep = false;

	boolean isMonthlyStep = false;

	/**
	 * Strict comparisons: a span of exactly 14 days still steps daily, 20 days steps weekly and 90
	 * days steps monthly.
	 */
	public ComputerTimer(final Date f, final Date t) {
		from = f;
		to = t;
		currentFirst = new Date(f.getTime());
		if (to.getTime() - from.getTime() > _24h * 14) {
			isWeekLyStep = true;
		}
		// Checked after the 14-day test: spans longer than 62 days step by month.
		if (to.getTime() - from.getTime() > _24h * 62) {
			isWeekLyStep = false;
			isMonthlyStep = true;
		}
		computeCurrentFirstTo();
	}

	/**
	 * Neither step flag is set here, so this iterator steps by day.
	 */
	public ComputerTimer(final Date f, final Date t,
			final boolean explicitDaily) {
		from = f;
		to = t;
		currentFirst = new Date(f.getTime());
		computeCurrentFirstTo();
	}

	public void increment() {
		if (isMonthlyStep) {
			currentFirst = DateUtility.getNextMonth(currentFirst);
			computeCurrentFirstTo();
		} else if (isWeekLyStep) {
			currentFirst = DateUtility.getNextWeek(currentFirst);
			computeCurrentFirstTo();
		} else {
			currentFirst = DateUtility.getNextDay(currentFirst);
			computeCurrentFirstTo();
		}
	}

	/**
	 * The end is taken from the period before the start is clipped, so a first window that starts
	 * mid-period still ends at that period's end. hasNext is recomputed on every call and turns
	 * false once the window start lies after to.
	 */
	public void computeCurrentFirstTo() {
		if (isMonthlyStep) {
			currentFirst = DateUtility.getFirstSecondOfTheMonth(currentFirst);
			currentTo = DateUtility.getLastSecondOfTheMonth(currentFirst);

			if (currentFirst.before(from)) {
				currentFirst = new Date(from.getTime());
			}

			hasNext = true;

			if (currentTo.after(to)) {
				currentTo = new Date(to.getTime());
			}

			if (currentFirst.after(to)) {
				hasNext = false;
			}

		} else if (isWeekLyStep) {
			currentFirst = DateUtility.getFirstSecondOfLundi(currentFirst);
			currentTo = DateUtility.getLastSecondOfDimanche(currentFirst);

			if (currentFirst.before(from)) {
				currentFirst = new Date(from.getTime());
			}

			hasNext = true;

			if (currentTo.after(to)) {
				currentTo = new Date(to.getTime());
			}

			if (currentFirst.after(to)) {
				hasNext = false;
			}
		} else {
			currentFirst = DateUtility.getFirstSecondOfTheDay(currentFirst);
			currentTo = DateUtility.getLastSecondOfTheDay(currentFirst);

			if (currentFirst.before(from)) {
				currentFirst = new Date(from.getTime());
			}

			hasNext = true;

			if (currentTo.after(to)) {
				currentTo = new Date(to.getTime());
			}

			if (currentFirst.after(to)) {
				hasNext = false;
			}
		}
	}

	public boolean hasNext() {
		return hasNext;
	}

	public Date getCurrentFirst() {
		return currentFirst;
	}

	public void setCurrentFirst(final Date currentFirst) {
		this.currentFirst = currentFirst;
	}

	public Date getCurrentTo() {
		return currentTo;
	}

	public void setCurrentTo(final Date currentTo) {
		this.currentTo = currentTo;
	}

}
