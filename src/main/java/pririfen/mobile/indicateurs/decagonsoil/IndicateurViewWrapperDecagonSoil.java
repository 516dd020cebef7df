/*
 * Builds a soil-moisture indicator view with one vertically stacked sub-chart per measurement
 * depth. analyseIndic reads the alert parameters, keeps each depth named in a key containing
 * "Seuil haut" or "Seuil bas" with its thresholds, and groups the timeseries whose origin contains
 * "d<depth>cm". The constructor runs analyseIndic, and getChartView relies on the maps it fills.
 * getChartView gives each depth its own axis band and line series, and a paint listener shades
 * every band around that depth's low threshold after each repaint. getLastValues reports the
 * latest reading per depth from the same timeseries.
 */
package pririfen.mobile.indicateurs.decagonsoil;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import android.content.Context;
import android.view.View;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import com.pririfen.exported.jsonws.indicators.DataAtomicResult;
import com.steema.teechart.Chart;
import com.steema.teechart.DateTime;
import com.steema.teechart.Dimension;
import com.steema.teechart.Rectangle;
import com.steema.teechart.TChart;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.drawing.Color;
import com.steema.teechart.drawing.DashCap;
import com.steema.teechart.drawing.DashStyle;
import com.steema.teechart.drawing.Gradient;
import com.steema.teechart.drawing.IGraphics3D;
import com.steema.teechart.drawing.LineCap;
import com.steema.teechart.drawing.Point;
import com.steema.teechart.events.ChartDrawEvent;
import com.steema.teechart.events.ChartPaintAdapter;
import com.steema.teechart.legend.LegendAlignment;
import com.steema.teechart.legend.LegendStyle;
import com.steema.teechart.misc.Utils;
import com.steema.teechart.styles.Line;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class IndicateurViewWrapperDecagonSoil extends IndicateurViewWrapper
{
	TChart tchart = null;
	ChartPaintAdapter chartPaintAdapter;
	/**
	 * Number of distinct depths found by analyseIndic, one per key of the thresholds map.
	 */
	int countProfondeur = 0;
	/**
	 * Keyed by depth in cm; the TreeMap keeps depths ascending, which fixes the order of axes,
	 * bands and lines in getLastValues.
	 */
	private Map<Integer,DecagonSeuilsDescription> seuilsByProfondeurInformations = new TreeMap<Integer,DecagonSeuilsDescription>();
	Map<Integer,List<DataAtomicResult>> atomicResultsByProfondeur = new TreeMap<Integer,List<DataAtomicResult>>();
	/**
	 * Filled by getChartView and read by the paint listener, so the shading only appears once the
	 * series loop has run.
	 */
	Map<Integer,AgspPlotInformation> agspPlotInformationsByProfondeur = new TreeMap<Integer,AgspPlotInformation>();
	
	public IndicateurViewWrapperDecagonSoil(AgspJsonIndicateurAlertConfiguration indic_p) 
	{
		super(indic_p); 
		analyseIndic();
	}
	
	@Override
	public void analyseIndic() 
	{
		super.analyseIndic();
		// A fresh map on each call keeps depths from an earlier analysis from surviving.
		this.seuilsByProfondeurInformations = new TreeMap<Integer,DecagonSeuilsDescription>();
		for(String profenStringKey : getIndicateur().getParametresSeuilsAlerteMap().keySet())
		{
			if(profenStringKey.contains("Seuil haut"))
			{
				// A key with no "<n>cm" part yields -9999, so its threshold is filed under depth
				// -9999.
				int prof = getProfondeurInCmFromParamName(profenStringKey);
				// The high and low keys of one depth share a single description: whichever key
				// comes first creates it and the other fills in its own bound.
				if(!this.seuilsByProfondeurInformations.containsKey(new Integer(prof)))
					this.getSeuilsByProfondeurInformations().put(prof, new DecagonSeuilsDescription());
				DecagonSeuilsDescription seuils = this.getSeuilsByProfondeurInformations().get(prof);
				seuils.max = new Float(getIndicateur().getParametresSeuilsAlerteMap().get(profenStringKey));
				seuils.profondeur = prof;
				seuils.maxStringKeyInParamMap = profenStringKey;
				this.getSeuilsByProfondeurInformations().put(prof,seuils);
			}
			
			if(profenStringKey.contains("Seuil bas"))
			{
				int prof = getProfondeurInCmFromParamName(profenStringKey);
				if(!this.seuilsByProfondeurInformations.containsKey(new Integer(prof)))
					this.getSeuilsByProfondeurInformations().put(prof,new DecagonSeuilsDescription());
				DecagonSeuilsDescription seuils = this.getSeuilsByProfondeurInformations().get(prof);
				seuils.min = new Float(getIndicateur().getParametresSeuilsAlerteMap().get(profenStringKey));
				seuils.minStringKeyInParamMap = profenStringKey;
				seuils.profondeur = prof;
				this.getSeuilsByProfondeurInformations().put(prof,seuils);
			}
		}
		countProfondeur = this.getSeuilsByProfondeurInformations().size();

		for(DecagonSeuilsDescription profondeur : this.getSeuilsByProfondeurInformations().values())
		{
			List<DataAtomicResult> atomicResultsAtThisProfondeur = new ArrayList<DataAtomicResult>(); 
			for(DataAtomicResult result : getIndicateur().getDataTimeseries())
			{
				// The leading "d" keeps a 5 cm depth from matching an origin such as "d15cm",
				// since "d5cm" is not a substring of it.
				if(result.getOrigin().contains("d"+profondeur.profondeur+"cm"))
					atomicResultsAtThisProfondeur.add(result);
			}
			this.atomicResultsByProfondeur.put(profondeur.profondeur, atomicResultsAtThisProfondeur);
			//searchSeuils
			Float threshold = new Float(0.0f);
			for(String seuilName : getIndicateur().getParametresSeuilsAlerteMap().keySet())
			{
				if(seuilName.contains("d"+profondeur+"cm"))
				{
					threshold = new Float(getIndicateur().getParametresSeuilsAlerteMap().get(seuilName));
				}
			}
		}
	}

	@Override
	public View getChartView(Context context)
	{
		tchart = new TChart(context);
		tchart.getZoom().setActive(false);
		tchart.getZoom().setAllow(false);
		
		this.chartPaintAdapter = new ChartPaintAdapter()
		{
			@Override
			public void chartPainted(ChartDrawEvent e) 
			{
						// Drawn after the chart itself, so the zones and threshold line sit over
						// the plotted series.
						IGraphics3D g = tchart.getGraphics3D();

						if(agspPlotInformationsByProfondeur.size()>0)
						{
							for(AgspPlotInformation info : agspPlotInformationsByProfondeur.values())
							{
								// Only the low threshold is drawn; the high one read by
								// analyseIndic plays no part in the chart.
								float seuil = info.seuilsInfo.min;
								Axis axis = info.axis;
								Line serie = info.serie;
								// A depth with no timeseries has no series, and nothing is drawn
								// for it.
								if(serie != null)
								{
									// The line is skipped when the threshold lies outside the axis
									// range, as it would fall outside the band.
									if(axis.getMinimum()<seuil && seuil<axis.getMaximum())
									{
										// trace ligne rouge
										Point pfrom = new Point(
												serie.calcXPos(0),
												serie.calcYPosValue(seuil)
												);
										Point pto = new Point(
												serie.calcXPos(serie.getCount()-1),
												serie.calcYPosValue(seuil)
												);
										g.getPen().setDashCap(DashCap.SQUARE);
										g.getPen().setEndCap(LineCap.MITER);
										g.getPen().setStyle(DashStyle.SOLID);
										g.getPen().setTransparency(70);
										g.getPen().setWidth(2);
										g.getPen().setColor(Color.red);
										g.moveTo(pfrom);
										g.lineTo(pto);
									}
									
									// Red zone: from the threshold, clamped to the axis maximum,
									// down to the axis minimum. With an axis of 17.5..22.5 and a
									// threshold of 25, the whole band turns red.
									if(seuil > axis.getMinimum())
									{
										double valueDuDepartDeLaZoneRouge = seuil;
										// trace rectangle rouge
										if ( valueDuDepartDeLaZoneRouge > axis.getMaximum() )
											valueDuDepartDeLaZoneRouge = axis.getMaximum();
										Point pto = new Point(
												serie.calcXPos(0),
												serie.calcYPosValue(valueDuDepartDeLaZoneRouge)
												);
										Dimension d = new Dimension(
												serie.calcXPos(serie.getCount()-1)-serie.calcXPos(0)
												,serie.calcYPosValue(axis.getMinimum())-serie.calcYPosValue(valueDuDepartDeLaZoneRouge)
										);
										Rectangle r = new Rectangle(pto,d);
										g.getPen().setVisible(false);
										g.getBrush().setVisible(true);
										Gradient grad = new Gradient(tchart.getChart()); 
										grad.setStartColor(Color.white);
										grad.setEndColor(Color.RED);
										g.getBrush().setGradient(grad);
										g.getBrush().getGradient().setVisible(true);
										g.getBrush().setTransparency(70);
										g.rectangle(r);
									}
									
									// Zone above the threshold up to the axis maximum, with the
									// lower edge clamped to the axis minimum; it reuses the
									// gradient left on the brush by the red zone, at transparency
									// 100.
									if(seuil < axis.getMaximum())
									{
										double valueDuDepartDeLaZoneVerte = seuil;
										// trace rectangle vert
										if ( valueDuDepartDeLaZoneVerte < axis.getMinimum() )
											valueDuDepartDeLaZoneVerte = axis.getMinimum();
										Point pto = new Point(
												serie.calcXPos(0),
												serie.calcYPosValue(valueDuDepartDeLaZoneVerte)
												);
										Dimension d = new Dimension(
												serie.calcXPos(serie.getCount()-1)-serie.calcXPos(0)
												,serie.calcYPosValue(axis.getMaximum())-serie.calcYPosValue(valueDuDepartDeLaZoneVerte)
										);
										Rectangle r = new Rectangle(pto,d);
										g.getPen().setVisible(false);
										g.getBrush().setVisible(true);
										g.getBrush().setTransparency(100);
										g.rectangle(r);
									}
								}
							}
						}
			}
		};
		tchart.addChartPaintListener(this.chartPaintAdapter);
		
		tchart.getAxes().getCustom().clear();
		
		tchart.getSeries().clear();
		
		// SERIES
		for(DecagonSeuilsDescription profondeur : this.getSeuilsByProfondeurInformations().values())
		{
			AgspPlotInformation plotInfo = new AgspPlotInformation();
			plotInfo.seuilsInfo = profondeur;
			// One custom axis per depth, so every depth scales on its own.
			plotInfo.axis = new Axis(tchart.getChart());
			plotInfo.axis.getTitle().setText("% à "+profondeur.profondeur+"cm");
			plotInfo.axis.setAutomatic(true);
			plotInfo.axis.getTitle().setAngle(-90);
			plotInfo.axis.getTitle().getFont().setSize(12);
			plotInfo.axis.setIncrement(0.5);
			plotInfo.axis.getTitle().setVisible(true);
			plotInfo.axis.setOtherSide(true);
			Line serie = null;
			
			// serie
			double max=0;
			double min=0;
			int j=0;
			for(DataAtomicResult res : this.atomicResultsByProfondeur.get(profondeur.profondeur))
			{
				// One Line per result; only the last one is kept in plotInfo, so the threshold
				// drawing spans that series' points.
				serie = new Line(((Chart) tchart.getChart()).chart);
				serie.getLinePen().setWidth(3);
				serie.setColor(Color.BLUE);
				serie.setTitle(res.getOrigin());
				// Each series of the depth is drawn against the depth's axis.
				serie.setCustomVertAxis(plotInfo.axis);
				for(int i=0;i<res.getDataCount();i++)
				{
					double value = res.getDataValues().get(i);
					// min and max are seeded from the first value of the first result of the
					// depth; if that result is empty they stay seeded at 0.
					if(i==0 && j==0)
					{
						max = value;
						min = value;
					}
					if( value > max  )
						max = value;
					if( value < min )
						min = value;
					serie.add(new DateTime(res.getDataDates().get(i)),value);
				}
				serie.getXValues().setDateTime(true);
				j++;
			}
			// gestion max et min
			if(max-min<0.5)
			{
				plotInfo.axis.setAutomatic(false);
				plotInfo.axis.setMaximum(0.5+max);
				plotInfo.axis.setMinimum(min-0.5);
			}
			
			if(plotInfo.seuilsInfo.min<min)
			{
				plotInfo.axis.setAutomatic(false);
				plotInfo.axis.setMaximum(0.5+max);
				plotInfo.axis.setMinimum(plotInfo.seuilsInfo.min-0.5);
			}
			
			if(plotInfo.seuilsInfo.min>max)
			{
				plotInfo.axis.setAutomatic(false);
				plotInfo.axis.setMaximum(plotInfo.seuilsInfo.min+0.5);
				plotInfo.axis.setMinimum(min-0.5);
			}
			
			if(serie!=null)
			{
				plotInfo.serie=serie;
				plotInfo.serie.setCustomVertAxis(plotInfo.axis);
			}

			agspPlotInformationsByProfondeur.put(profondeur.profondeur, plotInfo);
		}
		
		// x is the gap between bands and y the length of each band, both in percent of the chart
		// height. With n=3: y=(100-20)/3≈26.67, so the bands are 0..26.67, 36.67..63.33 and
		// 73.33..100.
		double x=10,y=0,currentPosition=0;
		double n = this.agspPlotInformationsByProfondeur.size();
		y=((100-(n-1)*x)/n);
		for(AgspPlotInformation info : this.agspPlotInformationsByProfondeur.values())
		{
			double startPosition = currentPosition;
			double endPosition = currentPosition+y;
			currentPosition=currentPosition+y+x;
			// Clamps rounding overshoot on the last band; with no depths the loop never runs, so
			// the division by zero above has no effect.
			if(endPosition>100)
				endPosition=100;
			info.axis.setStartPosition(startPosition);
			info.axis.setEndPosition(endPosition);
			tchart.getAxes().getCustom().add(info.axis);
		}
		
		tchart.setBackground(Color.WHITE);

		// The bottom axis shows dates because each series' X values were flagged as date-times.
		tchart.getAxes().getBottom().getLabels().setDateTimeFormat("dd-MMM HH'h'mm");
		tchart.getAxes().getBottom().setIncrement(Utils.getDateTimeStep(13));

		// HEADER
		tchart.getHeader().setText("Humidité du sol '"+getIndicateur().getAgribaseName()+"'");
		tchart.getHeader().getFont().setColor(Color.BLACK);
		tchart.getHeader().getFont().setSize(16);
		
		// LEGEND
		tchart.getLegend().setLegendStyle(LegendStyle.SERIES);
		tchart.getLegend().setAlignment(LegendAlignment.BOTTOM);
		tchart.getLegend().getFont().setSize(16);
		tchart.getLegend().setVisible(false);
		
		// ASPECT
		tchart.getAspect().setView3D(false);
		tchart.setClickable(false);
		
		// PANEL
		tchart.getPanel().setMarginLeft(tchart.getPanel().getMarginLeft()+1);
		tchart.getPanel().setMarginRight(12);
		tchart.getPanel().setMarginBottom(tchart.getPanel().getMarginBottom()+2);

		// BACKGROUND
		tchart.setBackground(new Color(243,243,243));

		// Overrides the earlier setClickable(false); the view ends up clickable.
		tchart.setClickable(true);
		return tchart;
	}

	@Override
	public String getLastValues()
	{
		StringBuilder returnv = new StringBuilder();
		for(DecagonSeuilsDescription profondeur : this.getSeuilsByProfondeurInformations().values())
		{
			float valuesProfondeur1 = getLastValueAtProfondeur(profondeur.profondeur);
			// A depth without data prints as -9999.0; %3d pads the depth to three characters.
			returnv.append(String.format("Valeur à %3d cm : %2.1f %%\n",profondeur.profondeur,valuesProfondeur1));
		}
		return returnv.toString();
	}

	@Override
	public String getType()
	{
		return "Humidité decagon";
	}
	
	// Return -9999 if no data
	private Float getLastValueAtProfondeur(int profondeur1enCm)
	{
		// When several results match the depth, the last one with values, in the timeseries order,
		// wins.
		Float lastValue = -9999f;
		
		for(DataAtomicResult result : getIndicateur().getDataTimeseries())
		{
			// Empty results are skipped, so get(count-1) never indexes an empty list.
			if(result.getOrigin().contains("d"+profondeur1enCm+"cm") && result.getDataCount() > 0)
				lastValue = result.getDataValues().get(result.getDataCount()-1);
		}
		return lastValue;
	}

	// Ex PV [Seuil haut 65cm] -> 65; -9999 if no depth found
	public int getProfondeurInCmFromParamName(String paramName)
	{
		// First pass: find the first run of digits followed by optional spaces and "cm", e.g.
		// "65cm" or "30 cm".
		String motif = "([0-9]+) *cm";
		String chaine = paramName;
		int returnv = -9999;
		Scanner s = new Scanner(chaine);
		String token;
		do{
			token = s.findInLine(motif);
			// A null token means no "<n>cm" in the name; the loop then ends and -9999 is returned.
			if(token!=null)
			{
				// Second pass pulls the bare digits out of the matched token; it always succeeds
				// because the token starts with digits, so the loop body runs at most once.
				motif = "[0-9]+";
				s = new Scanner(token);
				token = s.findInLine(motif);
				if(token!=null)
				{
					// A digit run longer than int can hold makes new Integer throw
					// NumberFormatException.
					returnv = new Integer(token);
					break;
				}
			}
		}while(token!=null);
		return returnv;
	}

	public Map<Integer,DecagonSeuilsDescription> getSeuilsByProfondeurInformations() 
	{
		return seuilsByProfondeurInformations;
	}
	/**
	 * Bundles per depth what the paint listener needs: the axis for the range test, the last
	 * series for pixel positions, and the thresholds.
	 */
	class AgspPlotInformation
	{
		Axis axis;
		Line serie;
		DecagonSeuilsDescription seuilsInfo;
	}
}
