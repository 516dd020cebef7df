/*
 * Compares each pushed snapshot of connection and indicator data with the snapshot pushed before
 * it, and records which changes of state happened so the caller can choose to ring, vibrate or
 * stay silent. pushNewData drives the work. It resets every flag and list, moves the previous
 * snapshot into the stored slot, and asks doesItContainsNewDataInformations whether anything
 * differs. Only then does it run checkStatusAndTellMeIfUserMustBeWarned to fill the flags and
 * indicator lists. The shouldI methods read those results together with sonnerieMode, which the
 * caller must set first. Results stay in place until the next push overwrites them.
 */
package pririfen.mobile.service;

import android.util.Log;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Analyse les jeux de données successifs pour détecter les changements d'état de:
 * - la connexion a Internet
 * - la connexion au service Pririfen
 * - la liaison RF vers le boitier Agribase
 * - Les changements de status des indicateurs.
 */
public class AnalyseurDuChangementDesStatus implements Serializable
{
    private static final String TAG = "AGSP " + AnalyseurDuChangementDesStatus.class.getSimpleName();
    /**
     * Previous snapshot, used as the baseline for comparison. It is filled at the start of
     * pushNewData and set back to null at its end, so it reads null between pushes.
     */
    private volatile ConnectionAndDataInformations storedConAndData = null;
    /**
     * Latest pushed snapshot. It is kept between pushes and becomes the baseline at the next push.
     */
    private volatile ConnectionAndDataInformations newConAndData = null;

    /**
     * True when the latest snapshot holds at least one active indicator whose RF link failure is
     * critical. It is recomputed on every push, and it gates both urgent ringing and the Internet
     * and session transitions.
     */
    private volatile boolean containsCriticalIndicateur = false;
    /**
     * Ring mode text, compared against "1", "2" and "3". It has no default value, so it must be
     * set before any shouldI method is called, because each of them calls compareTo on it.
     */
    private volatile String sonnerieMode;

    /**
     * One list per status transition, each holding the indicator objects taken from the new
     * snapshot. The lists are emptied in place at the start of every push, so they only ever
     * describe the latest one.
     */
    private volatile List<AgspJsonIndicateurAlertConfiguration> statusMonteEnAlertIndicsList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    private volatile List<AgspJsonIndicateurAlertConfiguration> statusDescendEnWarningIndicsList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    private volatile List<AgspJsonIndicateurAlertConfiguration> statusMonteEnWarningIndicsList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    private volatile List<AgspJsonIndicateurAlertConfiguration> statusDescendEnOkIndicsList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();

    /**
     * Indicators with a critical RF link that went from "LINK OK" to "LINK FAILED" in the latest
     * push, or back again.
     */
    private volatile List<AgspJsonIndicateurAlertConfiguration> rfLinkMonteEnFailedIndicsList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    private volatile List<AgspJsonIndicateurAlertConfiguration> rfLinkDescendEnOkIndicsList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();

    /**
     * Each status and RF flag is true when its matching list got at least one entry in the latest
     * push. The Internet and session flags have no list and are only set when a critical indicator
     * is present.
     */
    private volatile boolean statusDescendEnWarning = false;
    private volatile boolean statusMonteEnWarning = false;
    private volatile boolean statusDescendEnOk = false;
    private volatile boolean statusMonteEnAlert = false;
    private volatile boolean rfLinkMonteEnFailed = false;
    private volatile boolean rfLinkDescendEnOK = false;
    private volatile boolean internetDescendEnOk = false;
    private volatile boolean internetMonteEnFail = false;
    private volatile boolean pririfenSessionDescendEnOk = false;
    private volatile boolean pririfenSessionMonteEnFail = false;

    /**
     * True only when the snapshot differed from the baseline and at least one transition flag was
     * raised. shouldIRingNotification and shouldIVibrate read it.
     */
    private volatile boolean containsFreshInformationsToNotify = false;


    /**
     * Efface les donnés récupérées sans les analyser. <b>N'efface pas</b> le switch "containsFreshInformationsToNotify"
     */
    public void clearStoredConnectionsAndData()
    {
        // pushNewData calls this at its end. The previous snapshot survives in newConAndData and
        // is moved back here on the next push.
        this.storedConAndData = null;
    }


    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Determine si le boitier doit sonner en mode urgent.
     * Cela concerne les interruptions bloquantes:
     * - entre Internet et le site Pririfen
     * - entre le site Pririfen et Agribase
     * - entre Agribase et un indicateur critique
     *
     * @return true si la sonnerie urgente doit être déclenchée
     */
    public boolean shouldIRingUrgent()
    {
        boolean returnv = false;
        // Urgent ringing needs mode "3" and a critical indicator in the latest snapshot. For
        // example, mode "2" returns false even when an RF link failed.
        if (sonnerieMode.compareTo("3") == 0 && containsCriticalIndicateur)
        {
            // Cas générique liaison internet <--> Pririfen
            if (pririfenSessionMonteEnFail || internetMonteEnFail)
            {
                // When Internet fails, the analysis clears the session failure flag, so
                // internetMonteEnFail alone covers the case where both drop.
                returnv = true;
            }

            // Cas alarmes bloquantes
            for (AgspJsonIndicateurAlertConfiguration indic : this.statusMonteEnAlertIndicsList)
            {
                // Only indicators that rose to ALERT and also have a critical RF link failure
                // count here. An ALERT on a non-critical indicator gives no urgent ring.
                if (indic.isAgribaseLinkFailureIsCritical())
                {
                    returnv = true;
                }
            }

            // Cas défaillance liaison radio (Agribase <--> RF)
            for (AgspJsonIndicateurAlertConfiguration indic : this.rfLinkMonteEnFailedIndicsList)
            {
                if (indic.isAgribaseLinkFailureIsCritical())
                {
                    // Every entry in this list already has a critical link failure, because
                    // checkStatusAndTellMeIfUserMustBeWarned only adds such indicators. So any RF
                    // failure in the latest push makes the ring urgent.
                    returnv = true;
                }
            }
        }
        // There is no early exit: the result is true if any of the three checks matched, whatever
        // their order.
        return returnv;
    }


    /**
     * @return true si une notification sonore doit être émise
     */
    public boolean shouldIRingNotification()
    {
        boolean returnv = false;
        // Modes "2" and "3" both give the notification sound, and mode "3" can also ring urgently
        // through the separate method. Mode "1" or any other text returns false.
        if (sonnerieMode.compareTo("2") == 0 || sonnerieMode.compareTo("3") == 0)
        {

            returnv = this.containsFreshInformationsToNotify;
        }
        return returnv;
    }


    /**
     * @return true si le téléphone doit vibrer
     */
    public boolean shouldIVibrate()
    {
        boolean returnv = false;
        // Only mode "1" vibrates. For example, mode "2" with fresh information rings but does not
        // vibrate.
        if (sonnerieMode.compareTo("1") == 0)
        {
            returnv = this.containsFreshInformationsToNotify;
        }
        return returnv;
    }


    /**
     * Pousse le nouveau jeu de donnés reçu et met à jour les changements d'état détectés
     * (passages en Ok, Warning etc...).
     *
     * @param conAndData nouveaux jeu de donnés
     */
    void pushNewData(ConnectionAndDataInformations conAndData)
    {

        Log.d("AGSP", "Enter in AnalyseurDuChangementDesStatus.pushNewData()");
        // This only logs whether a previous snapshot exists; at this point newConAndData still
        // holds the previous push.
        if (this.newConAndData == null)
        {
            Log.d("AGSP", "Older ConnectionAndDataInformations is null ");
        }
        else
        {
            Log.d("AGSP", "Older ConnectionAndDataInformations is not null  ");
        }


        // The lists are cleared in place rather than replaced, so any list a caller got from a
        // getter is emptied here too.
        this.getStatusMonteEnAlertIndicsList().clear();
        this.getStatusDescendEnWarningIndicsList().clear();
        this.getStatusMonteEnWarningIndicsList().clear();
        this.getStatusDescendEnOkIndicsList().clear();
        this.getRfLinkDescendEnOkIndicsList().clear();
        this.getRfLinkMonteEnFailedIndicsList().clear();

        // Every flag starts false, so a push with no new data reports nothing left over from the
        // push before it.
        this.setStatusDescendEnWarning(false);
        this.setStatusMonteEnWarning(false);
        this.setStatusDescendEnOk(false);
        this.setStatusMonteEnAlert(false);
        this.setRfLinkMonteEnFailed(false);
        this.setRfLinkDescendEnOK(false);
        this.setInternetDescendEnOk(false);
        this.setInternetMonteEnFail(false);
        this.setPririfenSessionDescendEnOk(false);
        this.setPririfenSessionMonteEnFail(false);
        this.setContainsFreshInformationsToNotify(false);

        /*
         * La mesure précédente devient la mesure stockée, la nouvelle prend sa place
         */
        this.setStoredConAndData(this.getNewConAndData());
        // Swapping these two lines would make the baseline the new snapshot itself, and no change
        // could ever be detected.
        this.setNewConAndData(conAndData);

        /*
         * Si pas d'ancienne mesure on sauvegarde la nouvelle
         */
        if (this.getStoredConAndData() == null)
        {
            // On the first push the baseline is the new snapshot itself, so every comparison
            // matches and nothing is notified. For example, a first push with Internet active
            // still leaves containsFreshInformationsToNotify false.
            this.setStoredConAndData(this.getNewConAndData());
        }


        /*
         * Pour invalider le cas ou il n'y a pas d'informations nouvelles arrivées.
         */
        this.containsFreshInformationsToNotify = false;

        /*
         * Vérification s'il y a du nouveau (soit un indicateur change de status, soir la connexion internet change, soit juste une données change...)
         */
        if (this.doesItContainsNewDataInformations() == true)
        {
            // Transitions are analysed only when something differs. An identical snapshot leaves
            // the flag false.
            this.containsFreshInformationsToNotify = checkStatusAndTellMeIfUserMustBeWarned();

        }

        // The baseline for the next push comes from newConAndData, not from this slot.
        this.clearStoredConnectionsAndData();

        Log.d("AGSP", String.format("End of PUSH DATA with containsFreshInformationsToNotify=%s",
                this.containsFreshInformationsToNotify));
    }


    /**
     * doesItContainsNewDataInformations
     * Methode testant si le objet contient une donnée différente de celle stockée.
     * Permet d'ignorer un message qui contient exactement les mêmes données que le précédent.
     */
    public boolean doesItContainsNewDataInformations()
    {
        // The call below also refreshes containsCriticalIndicateur from the new snapshot.
        // checkStatusAndTellMeIfUserMustBeWarned and shouldIRingUrgent rely on that value, so this
        // method must run before them.
        boolean returnv = false;
        // analyse si il existe des indic critiques dans ce message
        this.findIfContainsCriticalIndicateur(this.getNewConAndData());

        // Si pas le meme nombre on est différent
        if (this.getStoredConAndData() != null
                && this.getNewConAndData().getIndicateurs().size() != this.getStoredConAndData().getIndicateurs()
                .size())
        {
            // A different indicator count is enough on its own. For example, 4 indicators before
            // and 5 now returns true without comparing any dates.
            returnv = true;
        }
        else
        {
            // On compare les derniers checking des indicateurs
            for (AgspJsonIndicateurAlertConfiguration newIndic : this.getNewConAndData().getIndicateurs())
            {
                // With equal counts, an indicator counts as changed only when both it and its
                // stored twin carry a checking date and the two times differ. An id with no twin,
                // or a missing date, is skipped.
                AgspJsonIndicateurAlertConfiguration oldIndic = this.getLastReceivedIndicInStoredConnectionStatus(
                        newIndic.getId());
                if (newIndic != null && newIndic.getCurrentCheckingDate() != null && oldIndic != null && oldIndic
                        .getCurrentCheckingDate() != null)
                {
                    if (newIndic.getCurrentCheckingDate().getTime() != oldIndic.getCurrentCheckingDate().getTime())
                    {
                        // The loop goes on after a match, but once the result is true it cannot
                        // turn false again.
                        returnv = true;
                    }
                }
            }
        }

        // A change in Internet state or in the Pririfen session counts as new data, even with
        // identical indicators.
        if (this.getNewConAndData().isInternetActive() != this.getStoredConAndData().isInternetActive())
        {
            // These checks read the stored snapshot without a null check, so the method expects a
            // baseline to exist; pushNewData always sets one before calling it.
            returnv = true;
        }
        if (this.getNewConAndData().isPririfenSessionOpen() != this.getStoredConAndData()
                .isPririfenSessionOpen())
        {
            returnv = true;
        }

        return returnv;
    }


    /**
     * @return true si au moins un changement d'état a été détecté
     */
    private boolean checkStatusAndTellMeIfUserMustBeWarned()
    {
        // Pour chaque indicateurs du message entrant
        for (AgspJsonIndicateurAlertConfiguration newIndic : this.getNewConAndData().getIndicateurs())
        {
            // Indicators are matched by id, not by position. An inactive new indicator, or one
            // with no twin in the baseline, is ignored, so a newly added indicator raises nothing.
            AgspJsonIndicateurAlertConfiguration storedIndic = this.getLastReceivedIndicInStoredConnectionStatus(
                    newIndic.getId());
            // On compare avec son jumeau dans le message précédent s'il a été actif et que l'on trouve un homologue
            if (newIndic.isActif() && storedIndic != null)
            {
                // Tester si un status monte en ALERT

                if (newIndic.getCurrentStatus().compareTo("ALERT") == 0 && storedIndic.getCurrentStatus()
                        .compareTo("ALERT") != 0)
                {
                    // Any move into ALERT counts, whether from OK, from WARNING or from any other
                    // text.
                    this.setStatusMonteEnAlert(true);
                    this.getStatusMonteEnAlertIndicsList().add(newIndic);
                }
                if (newIndic.getCurrentStatus().compareTo("WARNING") == 0 && storedIndic.getCurrentStatus()
                        .compareTo("ALERT") == 0)
                {
                    // Only ALERT to WARNING counts as going down to WARNING.
                    this.setStatusDescendEnWarning(true);
                    this.getStatusDescendEnWarningIndicsList().add(newIndic);
                }
                if (newIndic.getCurrentStatus().compareTo("WARNING") == 0 && storedIndic.getCurrentStatus()
                        .compareTo("OK") == 0)
                {
                    // Only OK to WARNING counts as going up. A move into WARNING from any other
                    // text raises no flag.
                    this.setStatusMonteEnWarning(true);
                    this.getStatusMonteEnWarningIndicsList().add(newIndic);
                }
                if (newIndic.getCurrentStatus().compareTo("OK") == 0 && storedIndic.getCurrentStatus()
                        .compareTo("OK") != 0)
                {
                    // Any move into OK counts, for example ALERT to OK or WARNING to OK.
                    this.setStatusDescendEnOk(true);
                    this.getStatusDescendEnOkIndicsList().add(newIndic);
                }
                if (newIndic.isAgribaseLinkFailureIsCritical()
                        && newIndic.getCurrentAgribaseLinkStatus().compareTo("LINK FAILED") == 0
                        && storedIndic.getCurrentAgribaseLinkStatus().compareTo("LINK OK") == 0)
                {
                    // RF transitions only count for indicators whose link failure is critical, and
                    // only between the exact texts "LINK OK" and "LINK FAILED". Any other link
                    // text raises nothing.
                    this.setRfLinkMonteEnFailed(true);
                    this.getRfLinkMonteEnFailedIndicsList().add(newIndic);
                }
                if (newIndic.isAgribaseLinkFailureIsCritical()
                        && newIndic.getCurrentAgribaseLinkStatus().compareTo("LINK OK") == 0
                        && storedIndic.getCurrentAgribaseLinkStatus().compareTo("LINK FAILED") == 0)
                {
                    this.setRfLinkDescendEnOK(true);
                    this.getRfLinkDescendEnOkIndicsList().add(newIndic);
                }
            }
        }
        if (this.isContainsCriticalIndicateur())
        {
            // Internet and session transitions are reported only while the new snapshot holds a
            // critical indicator. Without one, losing Internet alone makes this method return
            // false.
            if (this.getNewConAndData().isInternetActive() && !this.getStoredConAndData().isInternetActive())
            {
                this.setInternetDescendEnOk(true);
            }
            if (!this.getNewConAndData().isInternetActive() && this.getStoredConAndData().isInternetActive())
            {
                this.setInternetMonteEnFail(true);
            }

            if (this.getNewConAndData().isPririfenSessionOpen() && !this.getStoredConAndData()
                    .isPririfenSessionOpen())
            {
                this.setPririfenSessionDescendEnOk(true);
            }
            if (!this.getNewConAndData().isPririfenSessionOpen() && this.getStoredConAndData()
                    .isPririfenSessionOpen())
            {
                this.setPririfenSessionMonteEnFail(true);
            }

            // Si l'état d'Internet a changé, pas besoin de signaler aussi le changement de la session pririfen
            if (this.internetDescendEnOk)
            {
                this.pririfenSessionDescendEnOk = false;
            }
            if (this.internetMonteEnFail)
            {
                // Example: Internet and session both drop. Only internetMonteEnFail stays true,
                // and shouldIRingUrgent still rings because it checks both flags.
                this.pririfenSessionMonteEnFail = false;
            }
        }

        // Il y a des changements si au moins un des passages a été détecté
        return this.isStatusDescendEnWarning() | this.isStatusMonteEnWarning() | this
                .isStatusDescendEnOk() | this.isStatusMonteEnAlert() | this.isRfLinkMonteEnFailed() | this
                .isRfLinkDescendEnOK() | this.isInternetDescendEnOk() | this.isInternetMonteEnFail() | this
                .isPririfenSessionDescendEnOk() | this.isPririfenSessionMonteEnFail();
    }


    private void findIfContainsCriticalIndicateur(ConnectionAndDataInformations conAndDataInfo)
    {
        // An indicator is critical only when it is active and its RF link failure is critical. An
        // empty list gives false, and the previous value is always overwritten.
        boolean critical = false;
        for (AgspJsonIndicateurAlertConfiguration indic : conAndDataInfo.getIndicateurs())
        {
            // on considere que un indicateur est critique si l'alerte Liaison RF ko est critique
            if (indic.isActif() && indic.isAgribaseLinkFailureIsCritical())
            {
                critical = true;
            }
        }
        this.setContainsCriticalIndicateur(critical);
    }


    /**
     * @param indicId identifiant de l'indicateur recherché
     * @return l'indicateur de même identifiant dans les données stockées, ou null
     */
    private AgspJsonIndicateurAlertConfiguration getLastReceivedIndicInStoredConnectionStatus(long indicId)
    {
        // Linear search that returns the first indicator with a matching id. It gives null when
        // there is no baseline, when the baseline's list is null or when the id is absent.
        // Duplicate ids resolve to the earliest one.
        AgspJsonIndicateurAlertConfiguration returnv = null;
        if (this.getStoredConAndData() != null)
        {
            if (this.getStoredConAndData().getIndicateurs() != null)
            {
                for (AgspJsonIndicateurAlertConfiguration oldIndic : this.getStoredConAndData().getIndicateurs())
                {
                    if (indicId == oldIndic.getId())
                    {
                        returnv = oldIndic;
                        break;
                    }
                }
            }
        }
        return returnv;
    }

    ////////////////////////////////////////////////////////////////////////////
    ///////Getters/Setters//////
    ////////////////////////////////////////////////////////////////////////////


    public ConnectionAndDataInformations getStoredConAndData()
    {
        // Reads null outside pushNewData, because the stored slot is emptied at the end of each
        // push.
        return storedConAndData;
    }


    public void setStoredConAndData(ConnectionAndDataInformations storedConAndData)
    {
        this.storedConAndData = storedConAndData;
    }


    public ConnectionAndDataInformations getNewConAndData()
    {
        return newConAndData;
    }


    public void setNewConAndData(ConnectionAndDataInformations newConAndData)
    {
        this.newConAndData = newConAndData;
    }


    public boolean isContainsCriticalIndicateur()
    {
        return containsCriticalIndicateur;
    }


    public void setContainsCriticalIndicateur(boolean containsCriticalIndicateur)
    {
        this.containsCriticalIndicateur = containsCriticalIndicateur;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getStatusMonteEnAlertIndicsList()
    {
        // Returns the live list, not a copy. Its contents are replaced at the next push, so a
        // caller that needs to keep them must copy them first.
        return statusMonteEnAlertIndicsList;
    }


    public void setStatusMonteEnAlertIndicsList(List<AgspJsonIndicateurAlertConfiguration> statusMonteEnAlertIndicsList)
    {
        // Later pushes clear and fill the given list, so it must be non-null and mutable. The same
        // holds for the other list setters.
        this.statusMonteEnAlertIndicsList = statusMonteEnAlertIndicsList;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getStatusDescendEnWarningIndicsList()
    {
        return statusDescendEnWarningIndicsList;
    }


    public void setStatusDescendEnWarningIndicsList(
            List<AgspJsonIndicateurAlertConfiguration> statusDescendEnWarningIndicsList)
    {
        this.statusDescendEnWarningIndicsList = statusDescendEnWarningIndicsList;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getStatusMonteEnWarningIndicsList()
    {
        return statusMonteEnWarningIndicsList;
    }


    public void setStatusMonteEnWarningIndicsList(List<AgspJsonIndicateurAlertConfiguration> statusMonteEnWarningIndicsList)
    {
        this.statusMonteEnWarningIndicsList = statusMonteEnWarningIndicsList;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getStatusDescendEnOkIndicsList()
    {
        return statusDescendEnOkIndicsList;
    }


    public void setStatusDescendEnOkIndicsList(List<AgspJsonIndicateurAlertConfiguration> statusDescendEnOkIndicsList)
    {
        this.statusDescendEnOkIndicsList = statusDescendEnOkIndicsList;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getRfLinkMonteEnFailedIndicsList()
    {
        return rfLinkMonteEnFailedIndicsList;
    }


    public void setRfLinkMonteEnFailedIndicsList(List<AgspJsonIndicateurAlertConfiguration> rfLinkMonteEnFailedIndicsList)
    {
        this.rfLinkMonteEnFailedIndicsList = rfLinkMonteEnFailedIndicsList;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getRfLinkDescendEnOkIndicsList()
    {
        return rfLinkDescendEnOkIndicsList;
    }


    public void setRfLinkDescendEnOkIndicsList(List<AgspJsonIndicateurAlertConfiguration> rfLinkDescendEnOkIndicsList)
    {
        this.rfLinkDescendEnOkIndicsList = rfLinkDescendEnOkIndicsList;
    }


    public boolean isStatusDescendEnWarning()
    {
        return statusDescendEnWarning;
    }


    public void setStatusDescendEnWarning(boolean statusDescendEnWarning)
    {
        this.statusDescendEnWarning = statusDescendEnWarning;
    }


    public boolean isStatusMonteEnWarning()
    {
        return statusMonteEnWarning;
    }


    public void setStatusMonteEnWarning(boolean statusMonteEnWarning)
    {
        this.statusMonteEnWarning = statusMonteEnWarning;
    }


    public boolean isStatusDescendEnOk()
    {
        return statusDescendEnOk;
    }


    public void setStatusDescendEnOk(boolean statusDescendEnOk)
    {
        this.statusDescendEnOk = statusDescendEnOk;
    }


    public boolean isStatusMonteEnAlert()
    {
        return statusMonteEnAlert;
    }


    public void setStatusMonteEnAlert(boolean statusMonteEnAlert)
    {
        this.statusMonteEnAlert = statusMonteEnAlert;
    }


    public boolean isRfLinkMonteEnFailed()
    {
        return rfLinkMonteEnFailed;
    }


    public void setRfLinkMonteEnFailed(boolean rfLinkMonteEnFailed)
    {
        this.rfLinkMonteEnFailed = rfLinkMonteEnFailed;
    }


    public boolean isRfLinkDescendEnOK()
    {
        return rfLinkDescendEnOK;
    }


    public void setRfLinkDescendEnOK(boolean rfLinkDescendEnOK)
    {
        this.rfLinkDescendEnOK = rfLinkDescendEnOK;
    }


    public boolean isInternetDescendEnOk()
    {
        return internetDescendEnOk;
    }


    public void setInternetDescendEnOk(boolean internetDescendEnOk)
    {
        this.internetDescendEnOk = internetDescendEnOk;
    }


    public boolean isInternetMonteEnFail()
    {
        return internetMonteEnFail;
    }


    public void setInternetMonteEnFail(boolean internetMonteEnFail)
    {
        this.internetMonteEnFail = internetMonteEnFail;
    }


    public boolean isPririfenSessionDescendEnOk()
    {
        return pririfenSessionDescendEnOk;
    }


    public void setPririfenSessionDescendEnOk(boolean pririfenSessionDescendEnOk)
    {
        this.pririfenSessionDescendEnOk = pririfenSessionDescendEnOk;
    }


    public boolean isPririfenSessionMonteEnFail()
    {
        return pririfenSessionMonteEnFail;
    }


    public void setPririfenSessionMonteEnFail(boolean pririfenSessionMonteEnFail)
    {
        this.pririfenSessionMonteEnFail = pririfenSessionMonteEnFail;
    }


    public String getSonnerieMode()
    {
        return sonnerieMode;
    }


    public void setSonnerieMode(String sonnerieMode)
    {
        // The shouldI methods read this value directly, so a change takes effect at their next
        // call without a new push.
        this.sonnerieMode = sonnerieMode;
    }


    public boolean isContainsFreshInformationsToNotify()
    {
        return containsFreshInformationsToNotify;
    }


    public void setContainsFreshInformationsToNotify(boolean containsFreshInformationsToNotify)
    {
        // Each push overwrites this value, so anything set here only lasts until the next
        // pushNewData.
        this.containsFreshInformationsToNotify = containsFreshInformationsToNotify;
    }
}
