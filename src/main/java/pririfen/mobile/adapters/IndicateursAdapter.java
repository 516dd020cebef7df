/*
 * Adapts a sorted list of indicator wrappers for a list view and lets each wrapper build its own
 * short row view.
 */
package pririfen.mobile.adapters;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndicateursAdapter extends BaseAdapter{


	private List<IndicateurViewWrapper> indicateurs = new ArrayList<IndicateurViewWrapper>();
    
    @Override
    public int getCount() {
        return getIndicateurs().size();
    }

    @Override
    public Object getItem(int position) {
        return getIndicateurs().get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is re-sorted.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
    	IndicateurViewWrapper indicViewWrapper = (IndicateurViewWrapper)getItem(position);
    	
        View returnv = indicViewWrapper.getShortView(convertView, parent);
        returnv.setAlpha(45);
        
        return returnv;
    }
 
    public List<IndicateurViewWrapper> getIndicateurs() {
		return indicateurs;
	}

	public void setIndicateurs(List<IndicateurViewWrapper> indicateurs) {
		this.indicateurs = indicateurs;
		// Keeps the caller's list and sorts it in place: higher click counts come first, and ties
		// are ordered by agribase name ignoring case; then it redraws.
		Collections.sort(indicateurs);
		notifyDataSetChanged();
	}

	
}
