package org.pririfen.jsonws;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @brief A timer queue with a cyclic thread (every 60 ms) that moves waiting
 *        requests into running timers
 * 
 */
public class AgspAtomicTasksQueue implements AgspAtomicTaskListener {

	/**
	 * Waiting tasks. They are taken in insertion order from index 0.
	 */
	private List<AgspAtomicTask> atomicTaskQueued = Collections
			.synchronizedList(new ArrayList<AgspAtomicTask>());

	/**
	 * Started tasks. Entries leave only through atomicTaskIsCanceled or killPendingProcess.
	 */
	private List<AgspAtomicTask> runningTimer = Collections
			.synchronizedList(new ArrayList<AgspAtomicTask>());

	/**
	 * maximum number of tasks that may be running in parallel
	 */
	private int runningTimerAllowed = 30;

	private boolean debug = false;

	private boolean stopAndKillMainTimer = false;

	/**
	 * A non-daemon Timer, so its thread keeps the JVM alive until stopAndKill takes effect.
	 */
	private Timer mainTimer = new Timer();

	public AgspAtomicTasksQueue() {
		// fire a timer that periodically transfers up to
		// 'runningTimerAllowed' atomicTaskQueued
		mainTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				updateTimersQueue();
			}
		}, 5, 60); // first run 5ms after launch, then every 60ms
	}

	/**
	 * This only sets a flag. The next periodic run cancels the main timer, and queued tasks stay
	 * in place.
	 */
	public void stopAndKill() {
		stopAndKillMainTimer = true;
	}

	void killPendingProcess() {
		// kill all that have not yet started
		this.atomicTaskQueued.clear();

		// kill all running timers
		for (Object obj : this.runningTimer.toArray()) {
			if (obj != null) {
				((AgspAtomicTask) obj).stopAndCancel();
			}
		}
		this.runningTimer.clear();
	}

	public synchronized void addAtomicTask(final AgspAtomicTask task) {
		atomicTaskQueued.add(task);
	}

	public void updateTimersQueue() {
		if (atomicTaskQueued.size() > 0) {
			while (runningTimer.size() < this.runningTimerAllowed
					&& atomicTaskQueued.size() > 0) {

				AgspAtomicTask task = atomicTaskQueued.get(0);
				atomicTaskQueued.remove(task);

				// Each task gets its own Timer, so cancelling one task's timer leaves the others
				// running.
				Timer timer = new Timer();
				task.setTimer(timer);
				// Set before scheduling so the running task can already report its cancellation
				// back here.
				task.setListener(this);
				timer.schedule(task, 10L);// run timer after 10ms

				runningTimer.add(task);
			}
		}

		if (this.stopAndKillMainTimer) {
			this.mainTimer.cancel();
			this.mainTimer = null;
		}
	}

	/**
	 * 
	 * @param atom
	 *            the task that was canceled
	 */
	@Override
	public synchronized void atomicTaskIsCanceled(final AgspAtomicTask atom) {
		if (runningTimer.contains(atom)) {
			runningTimer.remove(atom);
		}
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(final boolean debug) {
		this.debug = debug;
	}
}
