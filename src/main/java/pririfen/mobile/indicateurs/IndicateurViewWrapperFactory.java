/*
 * Chooses the wrapper subclass for an indicator configuration from substrings of its type and
 * restores the wrapper's click count from the cache.
 */
package pririfen.mobile.indicateurs;

import pririfen.mobile.CacheDataController;
import pririfen.mobile.indicateurs.decagonsoil.IndicateurViewWrapperDecagonSoil;
import pririfen.mobile.indicateurs.gel.IndicateurViewWrapperGel;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

public class IndicateurViewWrapperFactory {

	CacheDataController cache;
	
	
	
	public IndicateurViewWrapperFactory(CacheDataController agspCache){
		cache = agspCache;
	}
	
	public IndicateurViewWrapper instanciateViewWrapper(AgspJsonIndicateurAlertConfiguration indic){

		IndicateurViewWrapper indicViewWrapper = null;
		
		// A null configuration, a null type, or a type with no known substring all yield null.
		if (indic == null){
			indicViewWrapper = null;
		}else{
		
			// The checks run in order, so a type containing both watermark and gel gets the
			// watermark wrapper.
			if ( (indic.getType() !=null) && (indic.getType().contains("watermark"))){
				indicViewWrapper = new IndicateurViewWrapperWatermark( indic);
			}else if ((indic.getType() !=null) &&  (indic.getType().contains("gel"))){
				indicViewWrapper = new IndicateurViewWrapperGel( indic);
			}else if ( (indic.getType() !=null) && (indic.getType().contains("decagon"))){
					indicViewWrapper = new IndicateurViewWrapperDecagonSoil( indic);
			}
			// type inconnu : pas de wrapper
			if (indicViewWrapper != null){
				// Only a created wrapper has its stored click count restored, so its sort position
				// reflects past use.
				indicViewWrapper.setClickCount(cache.getIndicateurClickCount(indicViewWrapper));
			}

		}
		
		return indicViewWrapper;
	}

}
