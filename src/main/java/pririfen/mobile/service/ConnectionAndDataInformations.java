/*
 * Holds one snapshot of the connection state, the indicator list and the alert messages.
 * AnalyseurDuChangementDesStatus compares these snapshots, and
 * ConnectionAndDataInformationsParcelable carries them as JSON. Jackson builds and reads objects
 * through the public no-argument constructor and the getter and setter pairs. Fields take plain
 * values with no checks, and lists passed in are stored as given.
 */
package pririfen.mobile.service;

import pririfen.mobile.messages.AlertMessageNotification;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * État de la connexion et données des indicateurs.
 */
public class ConnectionAndDataInformations implements Serializable
{

    /**
     * Integer codes for the sonnerie field, which starts at SILENCIEUX (3).
     */
    public static final int RING_URGENT = 0;
    public static final int RING_NOTIFICATION = 1;
    public static final int VIBRATE = 2;
    public static final int SILENCIEUX = 3;
    private volatile boolean internetActive = false;
    private volatile boolean pririfenSessionOpen = false;
    private volatile String pririfenLogin = "";
    private volatile List<AgspJsonIndicateurAlertConfiguration> indicateurs = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    /**
     * Only its setter changes this value; toString reports it.
     */
    private volatile boolean containsCriticalActiveIndicateur = false;
    private volatile int sonnerie = SILENCIEUX;
    private volatile ArrayList<AlertMessageNotification> alertMessagesList = new ArrayList<AlertMessageNotification>();


    /**
     * Default constructor
     */
    public ConnectionAndDataInformations()
    {

    }


    public ConnectionAndDataInformations(boolean inetActif, boolean agspSessionOpen, String login,
                                         List<AgspJsonIndicateurAlertConfiguration> indicList)
    {
        // The given list itself is stored, so later changes made by the caller, or a call to
        // clean(), affect both sides. A null list would make toString fail when it reads size().
        this.internetActive = inetActif;
        this.pririfenSessionOpen = agspSessionOpen;
        this.pririfenLogin = login;
        this.indicateurs = indicList;
    }


    /**
     * Description lisible de l'état, des indicateurs et des messages, pour le debug.
     */
    @Override
    public String toString()
    {
        // Debug text. indicateurs and alertMessagesList must be non-null here, because their sizes
        // are read.
        StringBuilder returnv = new StringBuilder("ConnectionAndDataInformations\n");
        returnv.append(String.format("login : %s, internet %s; pririfen session : %s \n", this.getPririfenLogin(),
                this.internetActive, this.pririfenSessionOpen));
        returnv.append(String
                .format("indicateurs count : %2d , contains critical %s \n", this.indicateurs.size(), this
                        .containsCriticalActiveIndicateur));
        for (AgspJsonIndicateurAlertConfiguration indic : this.indicateurs)
        {
            returnv.append(String.format("  -  %s %s, status %s \n", indic.getType(), indic.getAgribaseName(), indic
                    .getCurrentStatus()));
        }

        returnv.append(String.format("messages count : %2d \n", this.alertMessagesList.size()));
        for (AlertMessageNotification mess : this.alertMessagesList)
        {
            // The colour defaults to RED and is refined by the first test that matches, checked in
            // green, orange, red order. A message that matches none of the three stays RED.
            String color = "RED";
            if (mess.itIsGreen())
            {
                color = "GREEN";
            }
            else if (mess.itIsOrange())
            {
                color = "ORANGE";
            }
            else if (mess.itIsRed())
            {
                color = "RED";
            }
            // A message whose agribase name contains "N/A" prints only its colour and text. Other
            // messages also print the indicator type and name. getAgribaseName must not return
            // null here, because contains is called on it.
            if (mess.getAgribaseName().contains("N/A"))
            {
                returnv.append(String.format("%s %s\n", color, mess.getMessage()));
            }
            else
            {
                returnv.append(String.format("%s %s  %s %s\n", color, mess.getIndicateurType(), mess
                        .getIndicateurName(), mess.getMessage()));
            }
        }
        return returnv.toString();
    }


    /**
     * Vide la liste des indicateurs.
     */
    public void clean()
    {
        // Clears the list in place, which also empties any list shared through the constructor or
        // setIndicateurs.
        this.getIndicateurs().clear();
    }


    public boolean isInternetActive()
    {
        return internetActive;
    }


    public void setInternetActive(boolean internetActive)
    {
        this.internetActive = internetActive;
    }


    public boolean isPririfenSessionOpen()
    {
        return pririfenSessionOpen;
    }


    public void setPririfenSessionOpen(boolean pririfenSessionOpen)
    {
        this.pririfenSessionOpen = pririfenSessionOpen;
    }


    public String getPririfenLogin()
    {
        return pririfenLogin;
    }


    public void setPririfenLogin(String pririfenLogin)
    {
        this.pririfenLogin = pririfenLogin;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getIndicateurs()
    {
        return indicateurs;
    }


    public void setIndicateurs(List<AgspJsonIndicateurAlertConfiguration> indicateurs)
    {
        this.indicateurs = indicateurs;
    }


    public boolean isContainsCriticalActiveIndicateur()
    {
        return containsCriticalActiveIndicateur;
    }


    public void setContainsCriticalActiveIndicateur(boolean containsCriticalActiveIndicateur)
    {
        this.containsCriticalActiveIndicateur = containsCriticalActiveIndicateur;
    }


    public int getSonnerie()
    {
        return sonnerie;
    }


    public void setSonnerie(int sonnerie)
    {
        this.sonnerie = sonnerie;
    }


    public ArrayList<AlertMessageNotification> getAlertMessagesList()
    {
        // Returns the stored list itself, so changes made through it are seen by toString and by
        // serialization.
        return alertMessagesList;
    }


    public void setAlertMessagesList(ArrayList<AlertMessageNotification> alertMessagesList)
    {
        this.alertMessagesList = alertMessagesList;
    }
}
