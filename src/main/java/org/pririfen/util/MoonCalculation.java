package org.pririfen.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Phase de la lune d'un jour donne.
 */
public class MoonCalculation {

    /** Duree moyenne d'une lunaison, en jours */
    static final double SYNODIC_MONTH = 29.530588853;

    /** Une nouvelle lune de reference : 6 janvier 2000 a 18h14 UTC */
    static final long REFERENCE_NEW_MOON = 947182440000L;

    public MoonCalculation() {
    }

    /**
     * @param year l'annee
     * @param month le mois, de 1 a 12
     * @param day le jour du mois
     * @return l'indice dans le cycle lunaire a midi UTC : 0 nouvelle lune, 2 premier quartier,
     * 4 pleine lune, 6 dernier quartier, jusqu'a 7
     */
    public int moonPhase(int year, int month, int day) {
        GregorianCalendar noon = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        noon.clear();
        noon.set(year, month - 1, day, 12, 0, 0);
        double days = (noon.getTimeInMillis() - REFERENCE_NEW_MOON) / 86400000.0;
        double age = days % SYNODIC_MONTH;
        if (age < 0) {
            age += SYNODIC_MONTH;
        }
        return (int) Math.round(age / SYNODIC_MONTH * 8) % 8;
    }
}
