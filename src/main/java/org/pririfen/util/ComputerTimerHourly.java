/*
 * Walks a date range one hour at a time: each window runs from the start to the end of an hour as
 * given by DateUtility, and is clipped to from and to. Callers read the current bounds, check
 * hasNext, then call increment.
 */
package org.pririfen.util;

import java.util.Date;

/**
 * 
 * @brief iterates over a date range hour by hour
 * 
 */
public class ComputerTimerHourly {

	private Date currentFirst;

	private Date currentTo;

	private Date from;

	private Date to;

	private boolean hasNext = true;

	private long incrementInMs = DateUtility.get1Hour();

	public ComputerTimerHourly(final Date f, final Date t) {
		from = f;
		to = t;
		currentFirst = new Date(f.getTime());
		computeCurrentFirstTo();
	}

	/**
	 * Adds an hour and then snaps back to the start of that hour, so a start of 10:20 gives
	 * windows 10:20, 11:00, 12:00.
	 */
	public void increment() {
		currentFirst = new Date(currentFirst.getTime() + incrementInMs);
		computeCurrentFirstTo();
	}

	public void computeCurrentFirstTo() {
		currentFirst = DateUtility.getFirstSecondOfThisHour(currentFirst);
		currentTo = DateUtility.getLastSecondOfThisHour(currentFirst);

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
