/*
 * Wraps the list of indicator alert configurations a lookup returns, plus a personalKey that
 * defaults to undefined, on top of AgspJsonRestWebserviceResult.
 */
package com.pririfen.exported.jsonws.indicators;

import com.pririfen.exported.jsonws.AgspJsonRestWebserviceResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AgspJsonRestWebserviceGetIndicateurAlertResult extends AgspJsonRestWebserviceResult  implements Serializable{

    
    /**
     * Starts as an empty list, so a fresh result holds no entries rather than null; the getter
     * returns this same list and the setter replaces it by reference.
     */
    private List<AgspJsonIndicateurAlertConfiguration> indicateurAlertList = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
    private String personalKey = "undefined";
    
    public AgspJsonRestWebserviceGetIndicateurAlertResult() {
        
    }


    public String getPersonalKey() {
        return personalKey;
    }


    public void setPersonalKey(String myPersonalKey) {
        this.personalKey = myPersonalKey;
    }


    public List<AgspJsonIndicateurAlertConfiguration> getIndicateurAlertList() {
        return indicateurAlertList;
    }


    public void setIndicateurAlertList(List<AgspJsonIndicateurAlertConfiguration> indicateurAlertList) {
        this.indicateurAlertList = indicateurAlertList;
    }

    
}
