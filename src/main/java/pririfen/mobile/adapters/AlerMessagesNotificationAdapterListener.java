/*
 * Callbacks the alert-message adapters call on their context: delete a message, or show an
 * indicator by its id.
 */
package pririfen.mobile.adapters;

import pririfen.mobile.messages.AlertMessageNotification;

public interface AlerMessagesNotificationAdapterListener {

	public abstract void deleteAlertMessage(AlertMessageNotification message);

	void showIndicateur(final long indicateurId);

}
