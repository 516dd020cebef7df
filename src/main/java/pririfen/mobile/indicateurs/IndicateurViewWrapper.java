/*
 * Wraps one indicator alert configuration and turns it into views, chiefly a short list row with a
 * status bullet, the agribase name, the type, the last values and the time since the last data.
 * Subclasses supply the type name and the last-value text, and may override the detail and chart
 * views, which are null here. analyseIndic derives a status code from the configuration's status
 * strings, and getStatusMessage turns that code into text. The click count is set by the factory
 * and raised by incrementClickCount, and it drives the sort order used by the list adapter.
 */
package pririfen.mobile.indicateurs;

import pririfen.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.util.Date;

public abstract class IndicateurViewWrapper implements Comparable<IndicateurViewWrapper>{


	// statuts de l'indicateur, utilisés pour le message d'alerte
	static final int INDIC_OK=0;
	static final int INDIC_VALUE_WARN=1;
	static final int INDIC_VALUE_ALERT=2;
	static final int INDIC_AGRIBASE_LINK_LOST_ALERT=3;
	
	/**
	 * Higher counts sort earlier in compareTo.
	 */
	private int clickCount=0;
	private AgspJsonIndicateurAlertConfiguration indicateur=null; 
	/**
	 * Only analyseIndic updates this; it stays INDIC_OK until that method is called.
	 */
	int indicStatus=INDIC_OK;
	LinearLayout detailView = null; 
	View chartView = null;
	LinearLayout textInfoLayout = null;
	LinearLayout detailViewMainLayout = null;
	ImageView imgView = null;
	TextView indicTypeName = null;
	TextView agribaseNameView = null;
	TextView messageView = null;
	TextView lastActivity = null; 
	Button seuilEditionBouton = null; 
	Activity activity = null;

	public IndicateurViewWrapper() {
	}
	
	public IndicateurViewWrapper(AgspJsonIndicateurAlertConfiguration indic_p) {
		indicateur = indic_p;
	}

	/**
	 * Fait apparaitre la view sur le main, son chargement
	 * 
	 * @param convertView
	 * @param parent
	 * @return
	 */
	 public View getShortView(View convertView, ViewGroup parent){
		 View returnv=null;
		 
		 // Reuses convertView when one is given; otherwise inflates the short layout from the
		 // parent's context, without attaching it to a parent.
		 if (convertView==null){
			 LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			 returnv =inflater.inflate(R.layout.indicateur_short_view, null);
		 }else{
			 returnv = convertView;
		 }
		 
		 imgView = (ImageView)returnv.findViewById(R.id.currentStatus);
		 indicTypeName = (TextView)returnv.findViewById(R.id.indicTypeName);
		 agribaseNameView = (TextView)returnv.findViewById(R.id.indicAgribaseName);
		 messageView = (TextView)returnv.findViewById(R.id.indicShortMessage);
		 lastActivity = (TextView)returnv.findViewById(R.id.indicLastActivity);

		 
		 // Exact, case-sensitive status match: OK is green, WARNING is yellow and any other value
		 // is red. A null status would throw.
		 if (getIndicateur().getCurrentStatus().compareTo("OK")==0){
			 imgView.setImageResource(R.drawable.bullet_green_32x32);
		 }else if (getIndicateur().getCurrentStatus().compareTo("WARNING")==0){
			 imgView.setImageResource(R.drawable.bullet_yellow_32x32);
		 }else{
			 imgView.setImageResource(R.drawable.bullet_red_32x32);
		 }

		 agribaseNameView.setText(getIndicateur().getAgribaseName());
		 indicTypeName.setText(getType());
		 messageView.setText(getLastValues());
		 lastActivity.setText(displayDepuisQuand());
		 // Only the exact string LINK FAILED turns the last-activity text red; any other link
		 // status shows it in dark grey.
		 if (getIndicateur().getCurrentAgribaseLinkStatus().compareTo("LINK FAILED")==0){
			 lastActivity.setTextColor(Color.RED);	
		 }else{
			 lastActivity.setTextColor(Color.parseColor("#323232"));
		 }
		 
		 
		 return returnv;
	 }

	 /**
	  * Vue détaillée de l'indicateur ; aucune par défaut
	  * @param act
	  * @return
	  */
	 public View getDetailView(final Activity act){
		 
		 
		 
		 return null;
	 }

	/*
	 * Vue graphique de l'indicateur ; aucune par défaut
	 */
	public View getChartView(Context context){
		return null;
	}

	/**
	 * Formats the age of the latest reading in French, or returns a no-data message when the
	 * indicator has no time series.
	 */
	public String displayDepuisQuand(){
		String returnv = "Pas de données!";
		
		Date now = new Date();
		Date lastInfoDate = null;
				
		if (this.getIndicateur().getDataTimeseries().size()>0){
		
			// cas normal on prend la date d'observation dans data time serie
			if ( this.getIndicateur().getDataTimeseries().get(0).getDataCount() > 0 ){
				
				// Uses the last date of the first series, taken as milliseconds since the epoch.
				lastInfoDate = new Date(this.getIndicateur().getDataTimeseries().get(0).getDataDates().get(this.getIndicateur().getDataTimeseries().get(0).getDataCount()-1) );
			}else{
				
			// cas qd pas d'info de capteur on prend la date de vérification courante

				lastInfoDate = this.getIndicateur().getCurrentCheckingDate();
			}
	
			// Example: 7,500 s is 125 minutes, which is over 60, so it becomes 2 hours; that is
			// below 24 and gives il y a 2 heures.
			int enSecondes = (int) ((now.getTime() - lastInfoDate.getTime()) / 1000);
			// Up to 60 s shows seconds, up to 60 minutes shows minutes, under 24 hours shows
			// hours, and anything else shows whole days; 3,600 s therefore reads as 60 minutes.
			if (enSecondes <= 60){ 
				returnv = "il y a "+ enSecondes + " secondes";
			}else{
				int enMinutes = enSecondes/60;
				if (enMinutes <= 60 ) { 
					returnv = "il y a "+enMinutes+" minutes.";
				}else{
					int enHeure = enMinutes/60;
					if (enHeure < 24){
						returnv = "il y a "+enHeure+" heures.";
					}else{
						int enJour = enHeure/24;
						returnv = "il y a "+enJour+" jours.";
					}
				}
			}
		}

		return returnv;
	}

	
	/**
	 * Sets indicStatus from the value status, then lets any link status other than exactly LINK_OK
	 * override it with the link alert.
	 */
	public void analyseIndic(){
		if (this.getIndicateur().getCurrentStatus().compareTo("OK")==0){
			indicStatus = INDIC_OK;
		}else if (this.getIndicateur().getCurrentStatus().compareTo("WARNING")==0){
			indicStatus = INDIC_VALUE_WARN;
		}else {
			indicStatus = INDIC_VALUE_ALERT;
		}
		if (this.getIndicateur().getCurrentAgribaseLinkStatus().compareTo("LINK_OK")!=0){
			indicStatus = INDIC_AGRIBASE_LINK_LOST_ALERT;
		}
	}

	String getStatusMessage(){
		String returnv ="";
		// Maps the code from analyseIndic to text; an unknown code yields an empty string.
		switch (indicStatus){
		case INDIC_OK: returnv = "OK"; break;
		case INDIC_VALUE_WARN: returnv = "sec"; break;
		case INDIC_VALUE_ALERT: returnv = "trop sec"; break;
		case INDIC_AGRIBASE_LINK_LOST_ALERT: returnv = "L'agribase ne répond pas";
		}
		return returnv;
	}

	abstract public String getLastValues();
	
	abstract public String getType();


	
	@Override
	public int compareTo(IndicateurViewWrapper other) {

		// returns 1 if this is less than other 
		// returns -1 if this is greater than other
		// on equal click counts, compares the agribase names

		int result=1; // default when other is null

		if (other != null){ // un null est toujours moins bien
			// Counts of 5 and 2 give -1, so the more-clicked wrapper comes first in an ascending
			// sort.
			if (this.clickCount>other.clickCount){
				result = -1; // this is greater
			}else if (this.clickCount < other.clickCount){
				result = 1;
			}else{
				// Ties are broken by agribase name compared in upper case, so alpha sorts before
				// Beta.
				result = this.getIndicateur().getAgribaseName().toUpperCase().compareTo(other.getIndicateur().getAgribaseName().toUpperCase());
			}
		}
		
		return result;
	}

	public AgspJsonIndicateurAlertConfiguration getIndicateur() {
		return indicateur;
	}

	/**
	 * Package-private so the factory can restore the count it reads from the cache.
	 */
	void setClickCount(int indicateurClickCount){
		clickCount = indicateurClickCount;
	}

	public int getClickCount(){
		return clickCount;
	}

	public void incrementClickCount() {
		clickCount++;
	}
	
	
}
