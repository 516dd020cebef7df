/*
 * Keeps a CacheContent in memory and stores it with Jackson as JSON in agspCache.txt under the
 * app's cache directory. initialise must run first: until it does, dataContent is null, and the
 * click and alert methods other than getIndicateurClickCount dereference it without a check.
 * Clicks are recorded only in memory and reach disk on the next saveAndClose, while each change to
 * the alert list writes the file at once.
 */
package pririfen.mobile;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;
import pririfen.mobile.messages.AlertMessageNotification;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/*****************************************************************************************************************
 * Cette classe permet de gerer le cache
 *
 * Le but est de pouvoir sauvegarder des informations pour une session future.
 *****************************************************************************************************************/

public class CacheDataController {

    private static final String TAG = "AGSP " + CacheDataController.class.getSimpleName();

    /**
     * One ObjectMapper shared by all instances; a configured Jackson mapper can be reused across
     * calls.
     */
    public static ObjectMapper jsonBuilder = new ObjectMapper();

    CacheContent dataContent = null;
    Context mContext = null;

    public CacheDataController(Context ctx) {
        mContext = ctx;
    }


    /**************************************************************************************************************
     * Incremente et sauve les infos de click de l'utilisateur pour savoir l'influence de chaque indicateur
     *
     * @param indic
     *************************************************************************************************************/

    public void indicateurIsClicked(IndicateurViewWrapper indic) {
        // Updates both the wrapper's own counter and the timestamp list keyed by the indicator id;
        // the size of that list is what getIndicateurClickCount reports.
        indic.incrementClickCount();

        long indicateurId = indic.getIndicateur().getId();

        // The first click on an id creates its list, so the get below never returns null.
        if (!dataContent.indicateursSelectionPriority.containsKey(indicateurId)) {
            dataContent.getIndicateursSelectionPriority().put(indicateurId, new ArrayList<Date>());
        }
        dataContent.getIndicateursSelectionPriority().get(indicateurId).add(new Date());
    }


    /***************************************************************************************************************
     * Retourne le nombre de clikc recu par un indicateur ..
     * @param indic
     * @return
     **************************************************************************************************************/
    public int getIndicateurClickCount(IndicateurViewWrapper indic) {
        // Returns 0 when the cache is not initialised, the wrapper or its indicator is null, or
        // the id has no entry. Otherwise it returns the number of stored click dates, which after
        // initialise covers the last week plus the current session.
        int returnv = 0;
        if (dataContent != null) {
            if (indic != null && indic.getIndicateur() != null) {
                if (dataContent.getIndicateursSelectionPriority().containsKey(indic.getIndicateur().getId())) {
                    returnv = dataContent.getIndicateursSelectionPriority().get(indic.getIndicateur().getId()).size();
                }
            }
        }
        return returnv;
    }

    /*****************************************************************************************************************
     * Cette methode initialise le cache, et charge les informations du fichier si disponible
     ****************************************************************************************************************/

    public void initialise() {

        File cacheStorageFile = new File(mContext.getCacheDir(), "agspCache.txt");
        try {
            // A missing file, as on a first run, or unreadable JSON lands in the catch, which
            // shows a toast and starts from an empty CacheContent.
            dataContent = jsonBuilder.readValue(cacheStorageFile, CacheContent.class);
        } catch (Exception e) {
            Toast.makeText(mContext, "Le cache Pririfen ne peut pas lire les informations a partir du fichier", Toast.LENGTH_SHORT).show();
            dataContent = new CacheContent();
        }
        // Pruning right after the load keeps clicks older than a week out of
        // getIndicateurClickCount.
        dataContent.deleteOldClickInfo();

    }

    /*****************************************************************************************************************
     * Cette methode sauvegarde sur le disque les infos du cache
     ****************************************************************************************************************/
    public void saveAndClose() {
        File cacheStorageFile = new File(mContext.getCacheDir(), "agspCache.txt");
        try {
            // Overwrites the whole file with the current content; the alert methods call this
            // after every change.
            jsonBuilder.writeValue(cacheStorageFile, dataContent);
        } catch (Exception e) {
            Toast.makeText(mContext, "Le cache Pririfen ne peut pas être sauvegardé", Toast.LENGTH_SHORT).show();
            dataContent = new CacheContent();
        }
    }


    public List<AlertMessageNotification> getAlertMessagesNotifications() {
        // Sorts in place by AlertMessageNotification's natural ordering and returns the live list,
        // so a caller that changes it changes the cache.
        Collections.sort(dataContent.getAlertMessagesNotifications());
        return dataContent.getAlertMessagesNotifications();
    }

    public void removeAlertMessagesNotifications(AlertMessageNotification msg) {

        Log.d(TAG,"Msg size list avant remove " + dataContent.getAlertMessagesNotifications().size());
        // List.remove(Object) drops only the first element equal to msg; the file is rewritten
        // even when nothing matched.
        dataContent.getAlertMessagesNotifications().remove(msg);
        Log.d(TAG,"Msg size list apres remove " + dataContent.getAlertMessagesNotifications().size());
        saveAndClose();

    }


    public void addAlertMessagesNoticiations(List<AlertMessageNotification> tmpList) {
        dataContent.getAlertMessagesNotifications().addAll(tmpList);
        // Example: 45 stored plus 10 new gives 55; after sorting, the loop removes the last 5, the
        // ones that sort last, leaving 50.
        Collections.sort(getAlertMessagesNotifications());
        // On ne garde que les 50 premiers messages
        while (dataContent.getAlertMessagesNotifications().size() > 50) {
            dataContent.getAlertMessagesNotifications().remove(dataContent.getAlertMessagesNotifications().size() - 1);
        }
        saveAndClose();
    }
}
