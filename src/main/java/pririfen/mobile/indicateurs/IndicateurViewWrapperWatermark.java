/*
 * Builds the chart view and the text summary for a watermark tensiometry indicator. analyseIndic,
 * run from the constructor, reads depths in cm from the threshold parameter names that contain
 * "Seuil profondeur". It then groups the indicator's time series by whether their origin contains
 * "<depth>cm" and picks one threshold value per depth. getChartView stacks one vertical axis per
 * depth, for one to three depths, and draws each time series on the axis of its depth.
 * getLastValues sorts the depth list in place, which changes the axis order of any later
 * getChartView call, and prints one value per depth chosen from the last points of that depth's
 * series.
 */
package pririfen.mobile.indicateurs;

import android.content.Context;
import android.view.View;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.DataAtomicResult;
import com.steema.teechart.Chart;
import com.steema.teechart.DateTime;
import com.steema.teechart.TChart;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.drawing.Color;
import com.steema.teechart.legend.LegendAlignment;
import com.steema.teechart.legend.LegendStyle;
import com.steema.teechart.styles.Line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Class qui permet de créer le layout necessaire pour afficher un indicateur de
 * type Tensiometrie watermark.
 */
public class IndicateurViewWrapperWatermark extends IndicateurViewWrapper {

    //chart
    TChart tchart = null;
    /**
     * Number of depths found by the last analyseIndic call.
     */
    int countProfondeur = 0;
    ArrayList<Integer> profondeurs = new ArrayList<Integer>();
    /**
     * Depth in cm mapped to the time series whose origin text contains "<depth>cm"; getChartView
     * draws from this map.
     */
    Map<Integer, List<DataAtomicResult>> atomicResultsByProfondeur = new HashMap<Integer, List<DataAtomicResult>>();
    /**
     * Depth in cm mapped to its threshold; it is 0 when no parameter name contains "<depth>cm",
     * and when several names match, the last one in the map's key order wins.
     */
    Map<Integer, Float> seuilsByProfondeurs = new HashMap<Integer, Float>();

    IndicateurViewWrapperWatermark(
            AgspJsonIndicateurAlertConfiguration indic_p) {
        super(indic_p);

        analyseIndic();
    }

    @Override
    public void analyseIndic() {
        super.analyseIndic();

        // The list is rebuilt so a repeated call does not add the same depths twice; the two maps
        // are only overwritten key by key.
        profondeurs = new ArrayList<Integer>();
        for (Iterator<String> it = getIndicateur().getParametresSeuilsAlerteMap().keySet().iterator(); it
                .hasNext(); ) {
            String profenString = it.next();
            if (profenString.contains("Seuil profondeur")) {
                // A name with no "<digits> cm" part yields -9999, and that value is still added as
                // a depth.
                int prof = getProfondeurInCmFromParamName(profenString);
                profondeurs.add(new Integer(prof));
            }
        }

        countProfondeur = profondeurs.size();

        for (Integer profondeur : profondeurs) {
            List<DataAtomicResult> atomicResultsAtThisProfondeur = new ArrayList<DataAtomicResult>();
            for (DataAtomicResult result : this.getIndicateur().getDataTimeseries()) {
                // The match is on a substring of the origin, so one series can be listed under
                // more than one depth.
                if (result.getOrigin().contains(profondeur + "cm")) {
                    atomicResultsAtThisProfondeur.add(result);
                }
            }
            atomicResultsByProfondeur.put(profondeur, atomicResultsAtThisProfondeur);

            Float seuilValueAtThisProfondeur = 0f;
            for (String seuilName : this.getIndicateur().getParametresSeuilsAlerteMap().keySet()) {
                if (seuilName.contains(profondeur + "cm")) {
                    // The map value is parsed as a float, so a non-numeric threshold throws
                    // NumberFormatException here.
                    seuilValueAtThisProfondeur = new Float(getIndicateur().getParametresSeuilsAlerteMap().get(seuilName));
                }
            }
            seuilsByProfondeurs.put(profondeur, seuilValueAtThisProfondeur);
        }

    }

    @Override
    public View getChartView(Context context) {
        //on instancie le TChart qui va etre affiché
        tchart = new TChart(context);
        tchart.getZoom().setActive(false);
        tchart.getZoom().setAllow(false);
        tchart.getAxes().getCustom().clear();
        tchart.getSeries().clear();

        //On instancie l'axe gauche dont on va se servir quoi qu'il arrive
        Axis A1 = tchart.getAxes().getLeft();
        Axis A2 = null;
        Axis A3 = null;

        // With one depth, the default left axis spans the whole height and only gets a title.
        if (profondeurs.size() == 1) {
            A1.getTitle().setText("kPa à" + profondeurs.get(0) + "cm ");
            A1.getTitle().getFont().setSize(14);
        }

        // With two depths, the left axis takes positions 0–47 and a new axis takes 52–100, which
        // leaves a gap between the two panels.
        if (profondeurs.size() == 2) {
            A2 = new Axis(tchart.getChart());
            A1.setEndPosition(47);
            A2.setStartPosition(52);
            A2.setEndPosition(100);

            A1.getTitle().setText("kPa à" + profondeurs.get(0) + "cm ");
            A2.getTitle().setText("kPa à" + profondeurs.get(1) + "cm ");

            A1.getTitle().getFont().setSize(14);
            A2.getTitle().getFont().setSize(14);

            // The left axis is also put in the custom list so that all stacked axes are handled
            // the same way.
            tchart.getAxes().getCustom().add(A1);
            tchart.getAxes().getCustom().add(A2);
        }
        // With three depths, the height is split into three bands of about 30 each, with gaps of
        // 5; four or more depths get no extra axes.
        if (profondeurs.size() == 3) {
            A2 = new Axis(tchart.getChart());
            A3 = new Axis(tchart.getChart());

            A1.setEndPosition(30);
            A2.setStartPosition(35);
            A2.setEndPosition(65);
            A3.setStartPosition(70);
            A3.setEndPosition(100);

            A1.getTitle().setText("kPa à" + profondeurs.get(0) + "cm ");
            A2.getTitle().setText("kPa à" + profondeurs.get(1) + "cm ");
            A3.getTitle().setText("kPa à" + profondeurs.get(2) + "cm ");

            A1.getTitle().getFont().setSize(14);
            A2.getTitle().getFont().setSize(14);
            A3.getTitle().getFont().setSize(14);

            tchart.getAxes().getCustom().add(A1);
            tchart.getAxes().getCustom().add(A2);
            tchart.getAxes().getCustom().add(A3);
        }
        // test pour gerer les séries
        int countSerie = 0;

        // countSerie counts depths, not series, so every series of one depth shares its colour and
        // axis; depth 0 gets green on A1, depth 1 magenta on A2 and depth 2 orange on A3, and any
        // further depth keeps the default colour and axis.
        for (Integer profondeur : profondeurs) {
            for (DataAtomicResult res : atomicResultsByProfondeur.get(profondeur)) {
                // No explicit add follows; the series joins the chart through this constructor.
                Line series = new Line(((Chart) tchart.getChart()).chart);
                series.getLinePen().setWidth(3);
                if (countSerie == 0) series.setColor(Color.green);
                if (countSerie == 1) series.setColor(Color.MAGENTA);
                if (countSerie == 2) series.setColor(Color.ORANGE);

                series.setTitle(res.getOrigin());
                int i;
                for (i = 0; i < res.getDataCount(); i++) {
                    double value = res.getDataValues().get(i);
                    // Each point pairs the i-th date, cast to long for TeeChart's DateTime, with
                    // the i-th value.
                    series.add(new DateTime((long) res.getDataDates().get(i)), value);
                }
                series.getXValues().setDateTime(true);
                if (countSerie == 0) {
                    series.setCustomVertAxis(A1);
                } else if (countSerie == 1) {
                    series.setCustomVertAxis(A2);
                } else if (countSerie == 2) {
                    series.setCustomVertAxis(A3);
                }
            }
            countSerie++;
        }
        tchart.setBackground(Color.WHITE);
        // An angle of 0 sets the left axis title horizontally.
        tchart.getAxes().getLeft().getTitle().setAngle(0);
        tchart.getAxes().getBottom().getLabels().setDateTimeFormat("dd-MM");
        tchart.getHeader().setText("Tensiometrie watermark '" + getIndicateur().getAgribaseName() + "'");
        tchart.getHeader().getFont().setColor(Color.BLACK);
        tchart.getHeader().getFont().setSize(16);
        tchart.getLegend().setLegendStyle(LegendStyle.SERIES);
        tchart.getLegend().setAlignment(LegendAlignment.BOTTOM);
        tchart.getLegend().getFont().setSize(16);
        tchart.getAspect().setView3D(false);
        tchart.setClickable(true);
        return tchart;
    }

    @Override
    public String getLastValues() {
        StringBuilder returnv = new StringBuilder();

        //on tri la liste par profondeur pour l'affichage
        Collections.sort(profondeurs);

        for (Integer profondeur : profondeurs) {
            float valuesProfondeur1 = getLastMedianneValueAtProfondeur(profondeur);
            // For example, depth 30 with value 12.6 formats as "30  cm :  13 kPa", since %-3d
            // left-aligns the depth in three characters and %3.0f rounds the value. The decimal
            // output follows the default locale.
            returnv.append(String.format("%-3d cm : %3.0f kPa\n", profondeur, valuesProfondeur1));
        }
        return returnv.toString();
    }

    @Override
    public String getType() {
        return "Watermark";
    }

    /**
     * Retourn la derniere valeur à une profondeur données
     */
    private Float getLastMedianneValueAtProfondeur(int profondeur1enCm) {
        // Collects the last point of every series at this depth. Each matching series must have at
        // least one point, or the index dataCount - 1 is out of range.
        List<Float> lastValuesAProfondeur = new ArrayList<Float>();
        for (DataAtomicResult result : this.getIndicateur().getDataTimeseries()) {
            if (result.getOrigin().contains(profondeur1enCm + "cm")) {
                Float lastValue = result.getDataValues().get(result.getDataCount() - 1);
                lastValuesAProfondeur.add(lastValue);
            }
        }
        Float returnv;
        // One series gives its last value directly. No series gives 0, because the else branch
        // keeps the initial 0 when neither size 2 nor size 3 applies. Four or more series also
        // give 0.
        if (lastValuesAProfondeur.size() == 1) {
            returnv = lastValuesAProfondeur.get(0);
        } else {
            returnv = new Float(0);

            float min = 0;
            float max = 0;
            int itCnt = 0;
            for (Float value : lastValuesAProfondeur) {
                if (itCnt++ == 0) {
                    min = value;
                    max = value;
                }
                if (value > max) max = value;
                if (value < min) min = value;
            }
            // With two series, the larger last value is kept; for example, 8 and 15 give 15.
            if (lastValuesAProfondeur.size() == 2) {
                returnv = max;
            }
            if (lastValuesAProfondeur.size() == 3) {
                //on ne garde que la valeur médiane
                returnv = null;
                //null est autorisé
                int nombreDeMin = 0;
                // A value strictly between min and max is the median; for example, 10, 20 and 30
                // give 20.
                for (Float value : lastValuesAProfondeur) {
                    if (value > min && value < max)
                        returnv = value;
                    if (value.floatValue() == min)
                        nombreDeMin++;
                }

                //si c'est null c'est que deux valeurs sont egales :
                //la valeur en double est la médiane
                if (returnv == null) {
                    // For example, 10, 10, 20 has no strict middle and two minima, so it gives 10.
                    // The values 10, 20, 20 have one minimum, so they give 20. The values 5, 5, 5
                    // count three minima and give 5.
                    if (nombreDeMin > 1)
                        returnv = min;
                    else
                        returnv = max;
                }

            }
        }
        return returnv;

    }

    /**
     * Obtient la profondeur depuis le nom d'un parametre de seuil
     */
    public int getProfondeurInCmFromParamName(String paramName) {
        // The first pattern finds the number together with "cm", so a number elsewhere in the name
        // is not picked up; the second pattern then cuts the digits out of that match.
        String motif = "([0-9]+) *cm";

        String chaine = paramName;
        int returnv = -9999;
        // On crée un scanner qu'on donne bien sûr en entrée notre chaîne
        Scanner s = new Scanner(chaine);

        String token;
        // The loop body runs at most once. For example, "Seuil profondeur 30 cm" matches "30 cm",
        // the digits give "30", and the result is 30. With no match, -9999 is returned.
        while ((token = s.findInLine(motif)) != null) {
            motif = "[0-9]+";
            s = new Scanner(token);
            token = s.findInLine(motif);
            if (token != null) {
                returnv = new Integer(token);
                break;
            }
        }
        return returnv;
    }


}
