/*
 * Holds one measured series: descriptive labels, then parallel lists in which index i pairs a
 * timestamp in dataDates with a reading in dataValues, plus a separate dataCount. toString prints
 * the labels and then dataCount rows. Each row's date is built from the Long with new Date(long),
 * so the Longs are milliseconds since the epoch, and the row shows that date beside its value.
 */
package com.pririfen.exported.jsonws.indicators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataAtomicResult implements Serializable {

    // l'origine des donnees.
    private String origin = "?";
    // le type de sonde.
    private String measureType = "?";
    // l'unite de mesure
    private String unit = "?";
    // le type de graphique a afficher
    private String chartType = "LINE";

    // nombre de donnees
    private Integer dataCount = -1;

    private List<Long> dataDates = new ArrayList<Long>();
    // les donnees en elles memes !
    private List<Float> dataValues = new ArrayList<Float>();

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("DataAtomicResult() \n");
        buf.append(String.format("- %-30s : %s\n", "origin", this.getOrigin()));
        buf.append(String.format("- %-30s : %s\n", "measureType", this.getMeasureType()));
        buf.append(String.format("- %-30s : %s\n", "unit", this.getUnit()));
        buf.append(String.format("- %-30s : %s\n", "chartType", this.getChartType()));
        buf.append(String.format("- %-30s : %d\n", "dataCount", this.getDataCount()));
        buf.append(String.format("- %-30s : \n", "data"));
        // Example: dataCount 2 with dates [0, 60000] and values [21.456f, 22.0f] gives two rows
        // one minute apart, showing 21.46 and 22.00, with the decimal separator set by the default
        // locale.
        for (int i =0 ; i < (this.dataCount.intValue()); i++){
            buf.append(String.format("- %-30s : %.2f\n", new Date(this.dataDates.get(i)), this.dataValues.get(i)));
        }

        return buf.toString();
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String originVal) {
        this.origin = originVal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getDataCount() {
        return dataCount;
    }

    public void setDataCount(Integer dataCount) {
        this.dataCount = dataCount;
    }

    public void setDataDates(List<Long> dataDates_p) {
        this.dataDates = dataDates_p;
    }

    public void setDataValues(List<Float> dataValues_p) {
        this.dataValues = dataValues_p;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public List<Float> getDataValues() {
        return dataValues;
    }

    public List<Long> getDataDates() {
        return dataDates;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

}
