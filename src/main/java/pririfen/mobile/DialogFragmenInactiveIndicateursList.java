/*
 * Shows a multi-choice list of the host's indicators whose actif flag is false. On Valider, each
 * checked indicator is set active and the whole selection goes to
 * onStoreIndicateurActivationValueOnServer. Annuler, or Ok when there is nothing to list, calls
 * onNothingToSave(null). The host must be an IndicateursScreenActivity that also implements
 * DialogFragmenInactiveIndicateursListListener, because onAttach casts it to both.
 */
package pririfen.mobile;

import pririfen.mobile.adapters.IndicateursListViewAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmenInactiveIndicateursList extends DialogFragment {

    DialogFragmenInactiveIndicateursListListener mListener = null;
    ListView mListView = null;
    private IndicateursListViewAdapter mAdapter = null;

    IndicateursScreenActivity mActivity = null;

    // Override the Fragment.onAttach() method to instantiate the listener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity implements the callback interface


        mActivity = (IndicateursScreenActivity) activity;
        // Both casts throw ClassCastException if the activity is some other type; mListener and
        // mActivity refer to the same object.
        mListener = (DialogFragmenInactiveIndicateursListListener) mActivity;

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        //On enleve tous les indicateur qui sont deja actifs
        ArrayList<AgspJsonIndicateurAlertConfiguration> inactifsIndics = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
        // Only inactive indicators are offered, so adapter positions index into inactifsIndics,
        // not into the host's full list.
        for (AgspJsonIndicateurAlertConfiguration indic : mListener.getIndicateurs()) {
            if (indic.isActif() == false) {
                inactifsIndics.add(indic);
            }
        }



        // The adapter is built even when the list is empty, though only the non-empty branch
        // attaches it to a ListView.
        mAdapter = new IndicateursListViewAdapter(mActivity, R.layout.row_inactives_indicateurs_list_row, inactifsIndics);

        if (!inactifsIndics.isEmpty()) {

            View tmpView = inflater.inflate(R.layout.dialog_fragment_inactive_indicateur_list, null);

            builder.setView(tmpView)
                    .setPositiveButton("Valider", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // This is read at click time; mListView is assigned later in this
                            // method, before the dialog can be shown, so it is set by then.
                            SparseBooleanArray checked = mListView.getCheckedItemPositions();
                            List<AgspJsonIndicateurAlertConfiguration> selectedItems = new ArrayList<AgspJsonIndicateurAlertConfiguration>();
                            for (int i = 0; i < checked.size(); i++) {
                                // Item position in adapter
                                int position = checked.keyAt(i);
                                // Add the indicator if it is checked
                                if (checked.valueAt(i)) {
                                    AgspJsonIndicateurAlertConfiguration indic = mAdapter.getItem(position);
                                    // Marks the indicator object itself active before the listener
                                    // is asked to store it.
                                    indic.setActif(true);
                                    selectedItems.add(indic);
                                }
                            }
                            mListener.onStoreIndicateurActivationValueOnServer(selectedItems);
                        }
                    })
                    .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mListener.onNothingToSave(null);
                        }
                    });

            mListView = (ListView) tmpView.findViewById(R.id.dialog_fragment_inactive_indicateurs_listview);
            mListView.setAdapter(mAdapter);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Keeps row children from taking focus, so a tap on a row toggles its check state.
            mListView.setItemsCanFocus(false);

            builder.setTitle("Ajouter des indicateurs");

        } else {
            // With nothing to choose there is no list view, only an Ok button that reports there
            // is nothing to save.
            builder.setTitle("Aucun indicateur disponible");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    mListener.onNothingToSave(null);
                }
            });

        }

        return builder.create();
    }
}
