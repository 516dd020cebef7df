package pririfen.mobile.indicateurs.gel;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import android.content.Context;
import android.view.View;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.DataAtomicResult;
import com.steema.teechart.Chart;
import com.steema.teechart.DateTime;
import com.steema.teechart.TChart;
import com.steema.teechart.drawing.Color;
import com.steema.teechart.drawing.DashCap;
import com.steema.teechart.drawing.DashStyle;
import com.steema.teechart.drawing.IGraphics3D;
import com.steema.teechart.drawing.LineCap;
import com.steema.teechart.drawing.Point;
import com.steema.teechart.events.ChartDrawEvent;
import com.steema.teechart.events.ChartPaintAdapter;
import com.steema.teechart.legend.LegendAlignment;
import com.steema.teechart.legend.LegendStyle;
import com.steema.teechart.misc.Utils;
import com.steema.teechart.styles.Line;
import com.steema.teechart.styles.VerticalAxis;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Scanner;

public class IndicateurViewWrapperGel extends IndicateurViewWrapper {
	
	Float seuilValue=null;
	
	Date fromDate=null;
	Date toDate=null;
	
	TChart tchart=null;
	
	Line temperatureHumideSeries=null;
	
	ChartPaintAdapter chartPaintAdapter=null;

	public IndicateurViewWrapperGel(AgspJsonIndicateurAlertConfiguration indic_p) {
		super(indic_p);
		
		// The threshold is parsed once, here. This throws if "Seuil d'alerte" is missing or not
		// numeric.
		analyseIndic();
	}
	
	/**
	 * Analyse des caractéristiques de l'indicateur : seuil
	 */
	public void analyseIndic(){
		super.analyseIndic();
		
		/* 
		* information sur le seuil 
		*/
		
		// Extraction de la valeur ( elle est sous la forme d'une string dans la Map))
        String valueStr=getIndicateur().getParametresSeuilsAlerteMap().get("Seuil d'alerte");
        
        // stockage de la valeur dans une variable globale
        seuilValue=new Float(valueStr);
	}

	public String getLastValues(){
		StringBuilder returnv=new StringBuilder();

		// dernier seuil connu
		// Extraction de la valeur (elle est sous la forme d'une string dans la Map)
        String seuilStr=getIndicateur().getParametresSeuilsAlerteMap().get("Seuil d'alerte");
        // The threshold is read from the map again rather than from seuilValue, so a value changed
        // in the map after construction shows up here.
        Float seuil=new Float(seuilStr);
		
		// On commence par chercher les données téperatures humide
		DataAtomicResult tempHumData=null;
		// Only the first "TEMPERATURE HUMIDE" series is used, and the compareTo match is
		// case-sensitive.
		for (DataAtomicResult res:getIndicateur().getDataTimeseries()){
			if (res.getMeasureType().compareTo("TEMPERATURE HUMIDE")==0){

				tempHumData=res;
				break;
			}
		}
		// et on en affiche la dernière valeur
		if (tempHumData!=null && tempHumData.getDataCount()>0){

			// humide
			Float lastValue=tempHumData.getDataValues().get(tempHumData.getDataCount()-1);
			// Shows one decimal place, e.g. 2.46 gives "2.5".
			returnv.append(String.format("T° humide : %2.1f °C\n",lastValue));
			returnv.append(String.format("Seuil : %2.1f °C\n",seuil));
			
		}
		else{
			returnv.append("Pas données");
		}
		return returnv.toString();
	}
	
	
	
	/**
	 * getChartView
	 * Methode permettant de creer une vue contenant les courbes de température humide et sèche,
	 * ainsi que la ligne du seuil d'alerte et la ligne du zéro.
	 */
	public android.view.View  getChartView(Context context){
		
		tchart=new TChart(context);
		tchart.getZoom().setAllow(false);
		
		chartPaintAdapter=new ChartPaintAdapter() { 
			/** Chart painted: Draw the new objects in the chart with Lines */
			public void chartPainted(ChartDrawEvent e) {
				IGraphics3D g = tchart.getGraphics3D();

				// ***************************** LIGNE DU SEUIL ****************************************
				if (temperatureHumideSeries!=null){
					// The threshold line spans the x positions of the first and last points of the
					// "TEMPERATURE HUMIDE" series. Nothing is drawn unless that series exists.
					Point pfrom=new Point(temperatureHumideSeries.calcXPos(0),
							temperatureHumideSeries.calcYPosValue(seuilValue));

					Point pto=new Point(temperatureHumideSeries.calcXPos(temperatureHumideSeries.getCount()-1),
							temperatureHumideSeries.calcYPosValue(seuilValue));

					// Draw a red dashed horizontal line
					g.getPen().setDashCap(DashCap.SQUARE);
					g.getPen().setEndCap(LineCap.MITER);
					g.getPen().setStyle(DashStyle.DASH);
					g.getPen().setTransparency(70);
					g.getPen().setWidth(3);
					g.getPen().setColor(Color.red);
					g.moveTo(pfrom);
					g.lineTo(pto);

					// affichage du label pour la ligne ainsi crée
					String text = "Seuil d'alerte";
					// Draw a text to the screen
					g.getFont().setColor(Color.red);
					g.getFont().setSize(16);
					// The label is centred horizontally and sits just above the line: it is placed
					// 0.5 °C above the threshold, minus the text height.
					g.textOut(g.getXCenter()-g.textWidth(text)/2,
							temperatureHumideSeries.calcYPosValue(seuilValue+0.5)-g.textHeight(text),
							text);
					
					
					// ***************************** LIGNE DU ZERO ****************************************
					pfrom = new Point(temperatureHumideSeries.calcXPos(0),
						temperatureHumideSeries.calcYPosValue(0));

					pto = new Point(temperatureHumideSeries.calcXPos(temperatureHumideSeries.getCount() - 1),
						temperatureHumideSeries.calcYPosValue(0));

					// Draw a black dash-dot-dot horizontal line
					g.getPen().setDashCap(DashCap.SQUARE);
					g.getPen().setEndCap(LineCap.MITER);
					g.getPen().setStyle(DashStyle.DASHDOTDOT);
					g.getPen().setTransparency(70);
					g.getPen().setWidth(2);
					g.getPen().setColor(Color.black);
					g.moveTo(pfrom);
					g.lineTo(pto);
				}
			}
		};
		// The painter reads temperatureHumideSeries and seuilValue at paint time, after the loop
		// below has built the series.
		tchart.addChartPaintListener(chartPaintAdapter);
		
		tchart.getAxes().getCustom().clear();
		tchart.getSeries().clear();  
		tchart.removeAllSeries();
		
		/*
		 * Les températures sont affichées sur l'axe de droite
		 */
		double max=0;
		double min=0;

		Iterator<DataAtomicResult> it=getIndicateur().getDataTimeseries().iterator();
		while (it.hasNext()){
			DataAtomicResult res=it.next();
			
			if (res.getMeasureType().compareTo("TEMPERATURE HUMIDE")==0){

				temperatureHumideSeries=new Line(((Chart) tchart.getChart()).chart);
				temperatureHumideSeries.getLinePen().setWidth(3);  // Line Width (default=1)
				temperatureHumideSeries.setColor(Color.BLUE);         // Line Color (or changed individually through "setSeriesColor")
				temperatureHumideSeries.setTitle("TEMPERATURE HUMIDE");
				for (int i =0 ; i < res.getDataCount();i++){
					double value=res.getDataValues().get(i);
					if (value>max){
						max=value;
					}
					if (value<min){
						min=value;
					}

					// storing first and last date of data received
					if (i==0){
						// fromDate and toDate come only from the first and last points of the
						// wet-bulb series.
						fromDate=new Date(res.getDataDates().get(i));
					}
					if (i==res.getDataCount()-1){
						toDate=new Date(res.getDataDates().get(i));
					}

					temperatureHumideSeries.add(new DateTime(res.getDataDates().get(i)),value);
				}
				// then we set the visibility of the dates on the x axis
				temperatureHumideSeries.getXValues().setDateTime(true);
				// All temperature series share the right axis, whose range is set by hand below.
				temperatureHumideSeries.setVerticalAxis(VerticalAxis.RIGHT);
			}
			if (res.getMeasureType().compareTo("TEMPERATURE SECHE")==0){

				Line temperatureSecheSeries=new Line(((Chart) tchart.getChart()).chart);
				temperatureSecheSeries.getLinePen().setWidth(2);  // Line Width (default=1)
				
				// The value -999999 means the origin holds no "<digits> cm". Such a series is
				// olive. A series with a depth is gray and its title includes the depth, e.g.
				// "TEMPERATURE SECHE A 10CM".
				if (getProfondeurInCmFromName(res.getOrigin())==-999999){
					temperatureSecheSeries.setColor(Color.OLIVE);         // Line Color (or changed individually through "setSeriesColor")
					temperatureSecheSeries.setTitle("TEMPERATURE SECHE");
				}
				else{
					temperatureSecheSeries.setColor(Color.GRAY);         // Line Color (or changed individually through "setSeriesColor")
					temperatureSecheSeries.setTitle("TEMPERATURE SECHE A "+getProfondeurInCmFromName(res.getOrigin())+"CM");
				}
				
				for (int i =0 ; i < res.getDataCount();i++){
					double value=res.getDataValues().get(i);
					if (value>max){
						max=value;
					}
					if (value<min){
						min=value;
					}
					
					temperatureSecheSeries.add(new DateTime(res.getDataDates().get(i)),value);
				}
				// then we set the visibility of the dates on the x axis
				temperatureSecheSeries.getXValues().setDateTime(true);
				temperatureSecheSeries.setVerticalAxis(VerticalAxis.RIGHT);
			}
			
		}

		// The threshold also widens the range, so its line is never clipped off the axis.
		if (seuilValue>max){
			max=seuilValue;
		}
		if (seuilValue<min){
			min=seuilValue;
		}
		/**
		 * style graphique
		 */
		tchart.setBackground(Color.WHITE);



		// ********************************* AXE DE DROIT (T°) *********************************
		tchart.getAxes().getRight().setAutomatic(false);
		// Adds one degree of margin below the lowest value and above the highest.
		tchart.getAxes().getRight().setMinimum(min-1);
		tchart.getAxes().getRight().setMaximum(max+1);

		
		tchart.getAxes().getRight().getTitle().setText("°C");
		tchart.getAxes().getRight().getTitle().setAngle(0);
		tchart.getAxes().getRight().getTitle().getFont().setSize(16);
		tchart.getAxes().getRight().setVisible(true);
		tchart.getAxes().getRight().setIncrement(1);

		// ********************************* AXE DU BAS (DATE) *********************************
		// Format de la date de collecte
		tchart.getAxes().getBottom().getLabels().setDateTimeFormat( "HH:mm" );
		// Puts one bottom-axis label per hour, formatted as HH:mm.
		tchart.getAxes().getBottom().setIncrement(Utils.getDateTimeStep(Calendar.HOUR_OF_DAY));


		// titre du graphique
		tchart.getHeader().setText("Température humide sur l'agribase '"+getIndicateur().getAgribaseName()+"'");
		tchart.getHeader().getFont().setColor(Color.BLACK);
		tchart.getHeader().getFont().setSize(16);

		tchart.getLegend().setLegendStyle(LegendStyle.SERIES);
		tchart.getLegend().setAlignment(LegendAlignment.BOTTOM);
		tchart.getLegend().getFont().setSize(16);

		// No 3D !!
		tchart.getAspect().setView3D(false);

		tchart.setClickable(true);

		return tchart;
	}
	
	
	/**
	 * Returns the number in the first match of digits, optional spaces, then lowercase "cm". For
	 * example, "sonde 10 cm" gives 10, while "10CM" or no match gives -999999. The loop body runs
	 * at most once. Digits beyond int range make Integer throw.
	 */
	public int getProfondeurInCmFromName(String paramName){
		String motif="([0-9]+) *cm";
		String chaine=paramName;
		int returnv=-999999;
		
		Scanner s=new Scanner(chaine);
		String token=null;
		do{
			token = s.findInLine(motif);
			if (token!=null){
				// on en extrait le nombre de cm :
				motif="[0-9]+";
				s=new Scanner(token);
				token = s.findInLine(motif);
				if (token!=null){
					returnv=new Integer(token);
					break;
				}
			}
		}
		while(token != null);
		
		return returnv;
	}
	
	@Override	
	public String getType(){
		return "Gel";
	}
}
