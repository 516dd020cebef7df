/*
 * Holds one alert event (type code, timestamp, indicator details, text) and derives display data
 * from it. The type code decides the colour through itIsRed, itIsOrange and itIsGreen, and the
 * date drives both the sort order and the elapsed-time label. The indicator type string picks the
 * header title.
 */
package pririfen.mobile.messages;

import java.io.Serializable;
import java.util.Date;

public class AlertMessageNotification implements Serializable, Comparable<AlertMessageNotification>{

    /**
     * Type codes 0 to 9. Each code falls in exactly one of the red, orange or green groups defined
     * below.
     */
    public static int CRITICAL_PRIRIFEN_SESSION_FAILED=0; //session
    public static int CRITICAL_PRIRIFEN_SESSION_OK=1; //session
    public static int CRITICAL_INTERNET_OK=2;
    public static int CRITICAL_INTERNET_FAILED=3;
    public static int CRITICAL_RF_LINK_OK=4; //agribase programme link
    public static int CRITICAL_RF_LINK_FAILED=5; //agribase programme link
    public static int STATUS_RETOUR_OK = 6;
    public static int STATUS_MONTE_EN_WARNING = 7;
    public static int STATUS_MONTE_EN_FAILED = 8;
    public static int STATUS_DESCEND_EN_WARNING = 9;



    private int type;
    private Date date;
    private String indicateurType;
    private String agribaseName;
    private String indicateurName;
    private String message;
    private long indicateurId;


    /**
     * Compares the other date against this one, so sorting puts the newest first. Comparing
     * against null returns 1.
     */
    @Override
    public int compareTo(AlertMessageNotification o) {
        return o!=null?o.date.compareTo(date):1;
    }

    /**
     * Red covers the four failure codes: 0, 3, 5 and 8.
     */
    public boolean itIsRed() {
        return (type==CRITICAL_PRIRIFEN_SESSION_FAILED
                ||type==CRITICAL_INTERNET_FAILED
                ||type==CRITICAL_RF_LINK_FAILED
                ||type==STATUS_MONTE_EN_FAILED);}

    public boolean itIsOrange() {
        return (type==STATUS_MONTE_EN_WARNING
                ||type==STATUS_DESCEND_EN_WARNING);}

    /**
     * Green covers codes 1, 2, 4 and 6, which completes the split of all ten codes into the three
     * colours.
     */
    public boolean itIsGreen() {
        return (type==CRITICAL_PRIRIFEN_SESSION_OK
                ||type==CRITICAL_INTERNET_OK
                ||type==CRITICAL_RF_LINK_OK
                ||type==STATUS_RETOUR_OK);
    }

    /**
     * Elapsed time uses integer division, so values are truncated at each unit. For example, 150 s
     * gives "2 minutes", 7200 s gives 120 min and then "2 heures", and 90000 s gives 25 h and then
     * "1 jours".
     */
    public String displayDepuisQuand() {
        int enSecondes= (int)((new Date().getTime() - date.getTime())/1000);

        String returnv;

        if (enSecondes<=60)
            returnv=enSecondes+" secondes";
        else {
            int enMinutes = enSecondes/60;
            if (enMinutes<=60)
                returnv=enMinutes+" minutes";
            else {
                int enHeure = enMinutes/60;
                if (enHeure<24)
                    returnv=enHeure+" heures";
                else {
                    int enJour = enHeure/24;
                    returnv=enJour+" jours";
                }
            }
        }
        return returnv;
    }

    public String displayHeaderTitle(){

            // The patterns leave out the first letter, so "atermark" matches both "Watermark" and
            // "watermark". "gel" is tested first, and any type with none of the three patterns is
            // titled "Connexion".
            return indicateurType.contains("gel")?"gel "+getAgribaseName():
                    indicateurType.contains("atermark")?"watermark "+getAgribaseName():
                            indicateurType.contains("ecagon")?"Humidité decagon "+getAgribaseName()
                                        :"Connexion";


    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getIndicateurType() {
        return indicateurType;
    }

    public void setIndicateurType(String indicateurType) {
        this.indicateurType = indicateurType;
    }

    public String getAgribaseName() {
        return agribaseName;
    }

    public void setAgribaseName(String agribaseName) {
        this.agribaseName = agribaseName;
    }

    public String getIndicateurName() {
        return indicateurName;
    }

    public void setIndicateurName(String indicateurName) {
        this.indicateurName = indicateurName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getIndicateurId() {
        return indicateurId;
    }

    public void setIndicateurId(long indicateurId) {
        this.indicateurId = indicateurId;
    }
}
