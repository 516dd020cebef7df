package org.pririfen.jsonws;

/**
 * 
 * @brief A listener for the atomic task queue manager
 * 
 */
public interface AgspAtomicTaskListener {
	/**
	 * Called after the task's timer is cancelled, so the owner can release it.
	 */
	void atomicTaskIsCanceled(AgspAtomicTask sender);
}
