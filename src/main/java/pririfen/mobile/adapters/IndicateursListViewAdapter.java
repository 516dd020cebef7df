/*
 * Shows indicator alert configurations as list rows with their type and agribase name, inflating
 * rows from the layout id given to the constructor.
 */
package pririfen.mobile.adapters;

import pririfen.mobile.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.util.ArrayList;

public class IndicateursListViewAdapter extends ArrayAdapter<AgspJsonIndicateurAlertConfiguration>{
	
	
	int resLayout;
	Context context;
	ArrayList<AgspJsonIndicateurAlertConfiguration> mIndicateurs = null;
	/**
	 * Holds the row from the latest getView call and is shared across calls.
	 */
	View row;
	 
	public IndicateursListViewAdapter(Context context, int textViewResourceId, ArrayList<AgspJsonIndicateurAlertConfiguration> myIndics) {
		super(context, textViewResourceId, myIndics);
		mIndicateurs = myIndics;
		resLayout = textViewResourceId;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		row = convertView;
		if(row == null) 
		{
			LayoutInflater ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent.
			row = ll.inflate(resLayout, parent, false);
		}
		
		// Reads the item from the list given to the constructor.
		AgspJsonIndicateurAlertConfiguration item = mIndicateurs.get(position);
		// A null item leaves the row as it was inflated or recycled.
		if (item != null) {
			
			TextView indicateurTypeView = (TextView) row.findViewById(R.id.inactive_indicateurs_listview_indicateur_type);
			TextView agribaseNameView = (TextView) row.findViewById(R.id.inactive_indicateurs_listview_agribase_name);
			
			// Each view is optional: a layout without that id simply skips the field.
			if (indicateurTypeView != null){
				indicateurTypeView.setText(item.getType());
			}
			
			if (agribaseNameView != null){
				// The agribase name is shown with a leading space.
				agribaseNameView.setText(" " + item.getAgribaseName());
			}
			
		}
		
		return row;
	}
}
