package org.pririfen.jsonws;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @brief abstract class that should be inherited to run a piece of business
 *        logic through the timer queue
 * 
 */
abstract class AgspAtomicTask extends TimerTask {
	
	/**
	 * Told of cancellation by stopAndCancel; it must be set first, or stopAndCancel throws a
	 * NullPointerException.
	 */
	private AgspAtomicTaskListener listener;

	/**
	 * Used as the text returned by toString.
	 */
	protected String params = "?";

	private Timer timer = null;

	public AgspAtomicTask(final String parm) {
		this.params = parm;
	}

	public AgspAtomicTask(final String parm, final Timer timer_p) {
		this.timer = timer_p;
		this.params = parm;
	}

	public void setTimer(final Timer timer) {
		this.timer = timer;
	}

	/**
	 * Cancels the whole Timer, not just this task, and then notifies the listener.
	 */
	public void stopAndCancel() {
		this.timer.cancel();
		this.listener.atomicTaskIsCanceled(this);
	}

	@Override
	public String toString() {
		return params;
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(final AgspAtomicTaskListener listener) {
		this.listener = listener;
	}

}
