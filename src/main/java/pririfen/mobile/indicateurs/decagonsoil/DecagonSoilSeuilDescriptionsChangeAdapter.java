/*
 * List adapter that shows each threshold description as a row reading "Profondeur N cm : min %".
 * It works on the same list it hands to ArrayAdapter, so the changes a caller makes to the
 * description objects appear after notifyDataSetChanged. Rows are recycled: a new row is inflated
 * only when Android passes no convertView, and its ViewHolder is kept in the row tag so the
 * TextView lookup runs once per row.
 */
package pririfen.mobile.indicateurs.decagonsoil;

import pririfen.mobile.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DecagonSoilSeuilDescriptionsChangeAdapter extends
        ArrayAdapter<DecagonSeuilsDescription> {

    /**
     * The same list passed to super, so getView and the ArrayAdapter count read the same items.
     */
    private ArrayList<DecagonSeuilsDescription> mSeuils;

    public ArrayList<DecagonSeuilsDescription> getSeuils() {
        return mSeuils;
    }

    public DecagonSoilSeuilDescriptionsChangeAdapter(Context context,
                                                     int textViewResourceId,
                                                     ArrayList<DecagonSeuilsDescription> seuils) {

        super(context, textViewResourceId, seuils);
        // resLayout is the layout inflated for each row; it must contain
        // R.id.row_decagon_soil_profondeur.
        mSeuils = seuils;
        resLayout = textViewResourceId;
        this.context = context;
    }
    /**
     * Holds only the row most recently returned by getView, and each call overwrites it.
     */
    View row;
    int resLayout;
    Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        row = convertView;

        DecagonSeuilsDescription desc = getSeuils().get(position);

        ViewHolder viewHolder;

        if(row==null)
        {
            LayoutInflater ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = ll.inflate(resLayout, parent, false);

            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);

        } else {
            // A recycled row already carries the ViewHolder set when it was first inflated.
            viewHolder = (ViewHolder) row.getTag();
        }
        viewHolder.desc = desc;


        //TODO const
        viewHolder.getTextView().setText("Profondeur "+ desc.profondeur + " cm : "+ desc.min + " %");

        return row;
    }

    static class ViewHolder
    {
        public View holderRow = null;
        public DecagonSeuilsDescription desc = null;

        private TextView textView = null;

        public ViewHolder(View base )
        {
            holderRow= base;
        }

        public TextView getTextView()
        {
            // The TextView is looked up once and then cached for later binds of the same row.
            if(textView==null)
                textView = (TextView) holderRow.findViewById(R.id.row_decagon_soil_profondeur);

            return textView;
        }
    }
}
