/*
 * Asks the user to confirm deactivating one indicator or, without a server connection, explains
 * that one is needed. The indicator comes from setIndicateur, which must be called before the
 * dialog is created, or, after the system recreates the fragment, from the Parcelable written in
 * onSaveInstanceState. Every button ends in a single host callback: either store the indicator or
 * report that there is nothing to save.
 */
package pririfen.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

public class DialogFragmentIndicateurlActivationEdition extends DialogFragment {

    DialogFragmentIndicateurlActivationEditionListener mListener = null;
    EditText indicateurNameEditor = null;
    CheckBox indicateurActivCheckBox = null;

    AgspJsonIndicateurAlertConfiguration mIndicateur;

    // Override the Fragment.onAttach() method to instantiate the listener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the listener so we can send events to the host
            mListener = (DialogFragmentIndicateurlActivationEditionListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement DialogFragmentIndicateurlActivationEditionListener");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A dialog that the system recreates gets its indicator back from the saved state.
        if (mIndicateur == null && savedInstanceState != null) {
            // setIndicateur takes precedence: the saved state is read only when no indicator was
            // set.
            mIndicateur = ((ParcelableIndicateur) savedInstanceState.getParcelable("INDICATEUR")).indic;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The host decides which of the two dialogs is built.
        if (mListener.isCorrectlyConnectedToPririfen()) {
            builder.setNegativeButton("NON", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mListener.onNothingToSave(mIndicateur);
                        }
                    })
                    .setPositiveButton("OUI", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // OUI clears actif on the indicator object before handing it to the
                            // host to store.
                            mIndicateur.setActif(false);
                            mListener.onStoreIndicateurActivationValueOnServer(mIndicateur);
                        }
                    });

            String words = "?";            
            // Case-sensitive substring tests run in this order; "atermark" matches both
            // "Watermark" and "watermark". Example: a type containing "decagon" and no "gel" gives
            // "Voulez vous desactiver l'alerte decagon?", and a type with no match leaves "?",
            // giving "l'alerte ??".
            if (mIndicateur.getType().contains("gel"))
            {
            	words = "gel ";
            } 
            else if (mIndicateur.getType().contains("atermark"))            
            {
            	words = "Watermark pour l'AGRIBASE";
            } else if (mIndicateur.getType().contains("decagon"))
            {
            	words = "decagon";
            }

            builder.setTitle("Voulez vous desactiver l'alerte " + words + "?");

        } else {
            builder.setMessage("Cette opération nécessite une connexion valide avec le serveur pririfen (internet OK)");
            builder.setTitle("Activation des indicateurs");
            builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Valider still passes the indicator to the store callback, with its
                            // actif flag unchanged.
                            mListener.onStoreIndicateurActivationValueOnServer(mIndicateur);
                        }
                    })
                    .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mListener.onNothingToSave(mIndicateur);
                        }
                    });


        }
        return builder.create();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wraps the indicator so onCreateDialog can restore it under the same "INDICATEUR" key.
        outState.putParcelable("INDICATEUR", new ParcelableIndicateur(mIndicateur));
    }

    /**
     * Package-private; call it before show so onCreateDialog has an indicator.
     */
    void setIndicateur(AgspJsonIndicateurAlertConfiguration indicateur) {
        mIndicateur = indicateur;
    }

}
