/*
 * Holds the data kept between sessions: the times each indicator id was clicked, and the alert
 * message notifications. CacheDataController reads and writes it as JSON and prunes old clicks
 * right after each load.
 */
package pririfen.mobile;

import pririfen.mobile.messages.AlertMessageNotification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/*************************************************************************************************************
 * Cette class represente le contenu du cache de l'application
 *************************************************************************************************************/


public class CacheContent implements Serializable {

    //Une map (Id) des indicateurs avec la liste des heures auquelles l'utilisateur l'a cliqué.
    public HashMap<Long, ArrayList<Date>> indicateursSelectionPriority = new HashMap<Long, ArrayList<Date>>();
    /**
     * Alert notifications; CacheDataController keeps them sorted and capped at 50.
     */
    public ArrayList<AlertMessageNotification> alertMessagesNotifications = new ArrayList<AlertMessageNotification>();

    /**
     * Removes every click date older than one week from each list; an id whose list ends up empty
     * keeps its empty entry.
     */
    public void deleteOldClickInfo() {
        Date currentDate = new Date();
        /* Une semaine en millisec 7*24*60*60*1000 */
        long delayMore1Week = 7*(24 * 60 * 60 * 1000);

        for (ArrayList<Date> clickList : getIndicateursSelectionPriority().values()) {
            ArrayList<Date> toBedeleted = new ArrayList<Date>();

            for (Date tmp : clickList) {

                // The test is strictly greater, so a click exactly 604,800,000 ms (7 days) old
                // stays, while one 8 days old (691,200,000 ms) is removed.
                if (currentDate.getTime() - tmp.getTime() > delayMore1Week) {
                    toBedeleted.add(tmp);
                }

            }
            // Removal waits until the inner loop ends because removing from clickList while
            // iterating over it would throw ConcurrentModificationException.
            clickList.removeAll(toBedeleted);
        }
    }


    public HashMap<Long, ArrayList<Date>> getIndicateursSelectionPriority() {
        return indicateursSelectionPriority;
    }

    public void setIndicateursSelectionPriority(HashMap<Long, ArrayList<Date>> indicateursSelectionPriority) {
        this.indicateursSelectionPriority = indicateursSelectionPriority;
    }

    public ArrayList<AlertMessageNotification> getAlertMessagesNotifications() {
        return alertMessagesNotifications;
    }

    public void setAlertMessagesNotifications(ArrayList<AlertMessageNotification> alertMessagesNotifications) {
        this.alertMessagesNotifications = alertMessagesNotifications;
    }
}
