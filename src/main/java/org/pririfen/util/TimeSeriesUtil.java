/*
 * Static helpers over JFreeChart time series: aggregating a series into hourly sums or averages,
 * filling short gaps in an hourly series, rounding, scaling, cloning and dumping series as text.
 * makeHourTimeSeries and remplieTrouHourlyTimeSeries build new series and leave their input
 * unchanged. roundDataDixieme and modifyDataWithCoef rewrite values in place.
 */
package org.pririfen.util;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
* Convertir des temps series de pas differents en pas fixes
* 
*/

public class TimeSeriesUtil {

	/**
	 * Step codes; _30MINUTES shares the value 1 with _HOURLY_MOY, so the two code sets must not be
	 * mixed.
	 */
	public static int _15MINUTES = 0;
	public static int _30MINUTES = 1;
	public static int _1HOUR = 2;

	/**
	 * The aggregation methods test only for _HOURLY_MOY; any other value, _HOURLY_CUMUL included,
	 * means summing or filling with zero.
	 */
	public static int _HOURLY_MOY = 1;
	public static int _HOURLY_CUMUL = 2;

	/**
	* a partir d'une ts de pluie vers une ts horaire (moyenne ou cumul)
	*/
	public static TimeSeries makeHourTimeSeries(TimeSeries ts, int type) {
		// A null or empty input yields an empty series named after the input's description plus
		// _Hourly.
		TimeSeries returnv =
			new TimeSeries((ts != null ? ts.getDescription() : "") + "_Hourly", Second.class);

		if (ts == null || ts.getItemCount() == 0) {
			return returnv;
		}

		Date firstDate = new Date(ts.getTimePeriod(0).getMiddleMillisecond());
		Date lastDate = new Date(ts.getTimePeriod(ts.getItemCount() - 1).getMiddleMillisecond());

		//incrementer le pas dans le laquelle on melangera les data "15 minutes only"
		Date dateIdex = new Date(firstDate.getTime());

		//systeme de points petante pour integration de l'hyetogramme
		Date lowerDate = DateUtility.getThisHourAnd01seconde(dateIdex);
		Date higherDate = DateUtility.getNextHourPetanteOfThisHour(dateIdex);

		// Each pass copies the items between the two bounds DateUtility gives for dateIdex, then
		// moves dateIdex on by DateUtility.get1Hour(). The loop ends once the lower bound reaches
		// the middle millisecond of the last item.
		while (lowerDate.getTime() < lastDate.getTime()) {

			TimeSeries tmpTs = null;
			try {
				tmpTs = ts.createCopy(new Second(lowerDate), new Second(higherDate));
			} catch (Exception e) {
				// A window whose copy throws is reported on stdout and skipped, so it leaves no
				// point for that hour.
				System.out.println("Trou de donn\u00e9es entre " + lowerDate + " et " + higherDate);
			}

			if (tmpTs != null) {

				double sum = sumValues(tmpTs).floatValue();
				// count includes items whose value is null, while sumValues skips them, so null
				// items lower the average.
				double count = tmpTs.getItemCount();

				if (count != 0) {
					float value = (float) (sum);
					// E.g. items 1.0, 2.0 and 3.0 in one window give 6.0 as a sum and 2.0 for
					// _HOURLY_MOY, before rounding.
					if (type == _HOURLY_MOY) {
						value = (float) (sum / count);
					}
					value = MathUtil.roundCentieme(value);

					// The aggregate is stamped at the window's upper bound; windows with no items
					// add no point.
					returnv.add(new Second(higherDate), new Float(value));
				}				
			}

			dateIdex = new Date(dateIdex.getTime() + DateUtility.get1Hour());

			lowerDate = DateUtility.getThisHourAnd01seconde(dateIdex);
			higherDate = DateUtility.getNextHourPetanteOfThisHour(dateIdex);
			
		}

		return returnv;
	}


	/*
	* comble les trous de 2 a 3 heures d'une ts horaire
	*/
	public static TimeSeries remplieTrouHourlyTimeSeries(TimeSeries ts, int type) {
		TimeSeries returnv = new TimeSeries("", Second.class);

		if (ts != null) {
			for (int i = 0; i < ts.getItemCount(); i++) {
				TimeSeriesDataItem data = ts.getDataItem(i);
				if (i > 0) {
					TimeSeriesDataItem lastData = ts.getDataItem(i - 1);
					// Gap length in whole hours by integer division: a gap of 2 h 59 min between
					// middle milliseconds counts as 2.
					long hourSpace =
						(data.getPeriod().getMiddleMillisecond() -
						lastData.getPeriod().getMiddleMillisecond()) /
						DateUtility.get1Hour();
					// bouchage de trous 
					if (hourSpace > 1 && hourSpace <= 3) {
						// Only gaps of 2 or 3 hours are filled; a 1 hour step is regular, and
						// longer gaps stay as holes.
						float previousValue = lastData.getValue().floatValue();
						float currentValue = data.getValue().floatValue();
						float delta = currentValue - previousValue;

						// Inserts hourSpace - 1 points, one hour apart, after the previous item.
						// For _HOURLY_MOY they lie on the straight line between the two values:
						// previous 2.0 and current 5.0 three hours later give 3.0 and 4.0. Other
						// types insert 0.
						for (int j = 1; j < hourSpace; j++) {
							Date newItemDate =
								new Date(lastData.getPeriod().getMiddleMillisecond() + j * DateUtility.get1Hour());
							float newItemValue = 0;
							if (type == _HOURLY_MOY) {
								newItemValue = previousValue + j * delta / hourSpace;
							}

							returnv.add(new TimeSeriesDataItem(new Second(newItemDate), newItemValue));
							System.out.println(" WARNING => remplissage trou " + newItemDate + " " + newItemValue);
						}
					}
				}
				returnv.add(data);
			}
		}

		return returnv;
	}

	public static void roundDataDixieme(TimeSeries serie) {
		if (serie != null) {
			Collection tps = serie.getTimePeriods();

			Iterator it2 = tps.iterator();

			while (it2.hasNext()) {
				RegularTimePeriod tp = (RegularTimePeriod) it2.next();
				Number value = serie.getValue(tp);
				// Rounds to one decimal in place: 2.46 becomes round(24.6) / 10 = 2.5. Every value
				// must be non-null.
				serie.addOrUpdate(tp, Math.round(value.doubleValue() * 10) / 10.0F);
			}
		}
	}

	/**
	* copie de la serie, periode par periode
	*/
	public static TimeSeries cloneTimeSeries(TimeSeries ts) {
		TimeSeries returnv;
		// The copy uses the period class of the first item; an empty input gets the name-only
		// constructor.
		if (ts.getItemCount() > 0) {
			returnv = new TimeSeries("", ts.getDataItem(0).getPeriod().getClass());
		} else {
			returnv = new TimeSeries("");
		}

		for (int i = 0; i < ts.getItemCount(); i++) {
			RegularTimePeriod tp = ts.getTimePeriod(i);
			Number value = ts.getValue(tp);

			//nouvelle instance de la meme periode
			RegularTimePeriod tpMoi = tp.previous().next();

			// Values are stored as doubles, so an Integer value comes back as a Double; every
			// value must be non-null.
			returnv.add(tpMoi, value.doubleValue());
		}
		return returnv;
	}




	/**
	 * One header line with the item count, then a line per period: the short date, Date.toString()
	 * of the period start, and the value as %7.3f (2.5 prints as "  2.500"), or N/A when null.
	 */
	public static StringBuffer convert2String(TimeSeries ts) {
		StringBuffer buf = new StringBuffer();
		buf.append(ts.getItemCount() + " elements\n");
		Collection tps = ts.getTimePeriods();

		Iterator it = tps.iterator();
		while (it.hasNext()) {
			RegularTimePeriod tp = (RegularTimePeriod) it.next();

			Number value = ts.getValue(tp);
			java.util.Date date = tp.getStart();
			if (value != null)
				buf.append(DateUtility.ShortDateFormat(date) + " " + date + " " + String.format("%7.3f", value) + "\n");
			else
				buf.append(DateUtility.ShortDateFormat(date) + " " + date + "  N/A \n");
		}
		return buf;
	}

	 public static StringBuffer convert2String (SortedMap<java.util.Date, Float> values) {
	 StringBuffer buf = new StringBuffer ();
	 buf.append (values.size() + " elements\n");
	 for (java.util.Date date : values.keySet()) {
	 if (values.get (date) != null)
		 buf.append (DateUtility.ShortDateFormat (date) +  " " + date + " " +   String.format("%7.3f", values.get (date)) + "\n");
		 	 else
		 buf.append (DateUtility.ShortDateFormat (date) +  " " + date +"  N/A \n");
	 }
	 return buf;
 }

	/**
	*@return la somme des valeurs non nulles de la serie
	*/
	public static Float sumValues(TimeSeries ts) {
		// Null values are skipped and an empty series sums to 0; the total is accumulated in
		// float.
		Float sum = new Float(0);
		for (int i = 0; i < ts.getItemCount(); i++) {
			if (ts.getValue(i) != null)	
			{
				sum = sum + ts.getValue(i).floatValue();
			}
		}

		return sum;
	}

	/*
	* renvoie la date de la premiere donnee
	*/
	public static Date getDateOfFirstData(TimeSeries ts) {
		Collection tps = ts.getTimePeriods();
		Date firstDate = null;
		Iterator it = tps.iterator();
		while (it.hasNext()) {
			RegularTimePeriod tp = (RegularTimePeriod) it.next();
			// Keeps the start millisecond of the first period the iteration yields, then drains
			// the rest; gives null for an empty series.
			firstDate = new Date(tp.getFirstMillisecond());
			while (it.hasNext())
				it.next();
		}

		return firstDate;
	}

	/**
	* renvoie la date de la derniere donnee
	*/
	public static Date getDateOfLastData(TimeSeries ts) {
		Collection tps = ts.getTimePeriods();
		Date last = null;
		Iterator it = tps.iterator();
		while (it.hasNext()) {
			RegularTimePeriod tp = (RegularTimePeriod) it.next();
			// Each period overwrites last, so the start of the final period yielded wins; gives
			// null when the series is empty.
			last = new Date(tp.getFirstMillisecond());
		}
		return last;
	}

	/**
	 *
	 * modifier la serie avec un coef
	 */
	public static void modifyDataWithCoef(TimeSeriesCollection collec, float coef) {
		List series = collec.getSeries();
		Iterator it = series.iterator();
		while (it.hasNext()) {
			TimeSeries serie = (TimeSeries) it.next();
			modifyDataWithCoef(serie, coef);
		}
	}

	/**
	 *
	 modifier la serie avec un coef
	 */
	public static void modifyDataWithCoef(TimeSeries serie, float coef) {
		if  (serie != null) {
			Collection tps = serie.getTimePeriods();

			Iterator it2 = tps.iterator();
			while (it2.hasNext()) {
				RegularTimePeriod tp = (RegularTimePeriod) it2.next();
				Number value = serie.getValue(tp);
				// Multiplies each value in place, e.g. 2.0 with coef 1.5 becomes 3.0; a null
				// series is ignored, but each value must be non-null.
				serie.addOrUpdate(tp, value.floatValue() * coef);
			}
		}
	}

	public static TimeSeriesCollection cloneTimeSeriesCollection(TimeSeriesCollection orig) {
		TimeSeriesCollection collection = new TimeSeriesCollection();
		try {
			List series = orig.getSeries();
			Iterator it = series.iterator();
			while (it.hasNext()) {
				TimeSeries ts = (TimeSeries) it.next();
				// createCopy needs at least one item: an empty series is cloned whole.
				TimeSeries clone = ts.getItemCount() == 0 ? (TimeSeries) ts.clone() : ts.createCopy(0, ts.getItemCount() - 1);
				collection.addSeries(clone);
			}
		} catch (CloneNotSupportedException e) {
			// On this failure the message is printed, and the collection holds only the series
			// cloned before it.
			System.out.println(e);
		}
		return collection;
	}

}
