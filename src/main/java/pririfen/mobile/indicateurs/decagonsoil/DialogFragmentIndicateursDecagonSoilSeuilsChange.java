/*
 * Dialog that lists a Decagon soil indicator's per-depth thresholds. Tapping a row opens the
 * single-threshold editor on that row's description object, and the editor's OK changes that
 * object and calls back here to refresh the list. OK in this dialog writes each description's min,
 * as a string, into the indicator's threshold map and asks the host activity to store the
 * indicator on the server. The host activity must implement
 * DialogFragmentIndicateursSeuilsChangeeListener, and its getIndicateurToEdit must return an
 * IndicateurViewWrapperDecagonSoil. Without a server connection, only a message is built, and
 * confirming it stores null.
 */
package pririfen.mobile.indicateurs.decagonsoil;

import pririfen.mobile.DialogFragmentIndicateursSeuilsChangeeListener;
import pririfen.mobile.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import android.graphics.Point;

import java.util.ArrayList;

public class DialogFragmentIndicateursDecagonSoilSeuilsChange extends
        DialogFragment implements DialogFragmenDecagonSeuilEditionSingleListener{

    private DialogFragmentIndicateursSeuilsChangeeListener mListener = null;
    /**
     * Created in onCreateDialog only on the connected path; updateUi and the OK handler depend on
     * it.
     */
    private DecagonSoilSeuilDescriptionsChangeAdapter mAdapter = null;

    EditText editTextSeuilValue = null;
    Button positiveBouton = null;
    Button negativeBouton = null;

    private ListView listView = null;

    /**
     * The dialog built in onCreateDialog, kept so onResume can resize its window.
     */
    private Dialog dialog = null;

    @Override
    public void seuilUpdatedByUser(DecagonSeuilsDescription seuilDescription) {
        // The editor has already written the new min into the shared description, so a redraw of
        // the rows is enough.
        updateUi();
    }

    @Override
    public void cancelSeuilEdition() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the listener so we can send events to the host
            mListener = (DialogFragmentIndicateursSeuilsChangeeListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement DialogFragmentIndicateursSeuilsChangeeListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The connection check decides whether the editor or only an error message is built.
        if (mListener.isCorrectlyConnectedToPririfen()) {

            View tmpView = getActivity()
                    .getLayoutInflater()
                    .inflate(
                            R.layout.dialog_fragment_indicateurs_decagon_soil_seuil_editor,
                            null);

            builder.setView(tmpView)
                    .setNegativeButton("Annuler",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Cancel reports the unchanged indicator. Edits already made
                                    // through the single editor stay on the description objects.
                                    mListener
                                            .onNothingToSave(mListener
                                                    .getIndicateurToEdit()
                                                    .getIndicateur());

                                }
                            })
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    //on valide
                                    AgspJsonIndicateurAlertConfiguration indic = mListener.getIndicateurToEdit().getIndicateur();
                                    // Only min is written back, under minStringKeyInParamMap; for
                                    // example, 12.3 is stored as "12.3". max is not written.
                                    for (DecagonSeuilsDescription desc : mAdapter.getSeuils()) {
                                        indic.getParametresSeuilsAlerteMap().put(desc.minStringKeyInParamMap,""+desc.min);
                                    }
                                    mListener.onStoreIndicateurSeuilsParamsOnServer(indic);
                                }
                            });

            listView = (ListView) tmpView.findViewById(R.id.dialog_fragment_indicateurs_decagon_soil_seuil_editor_list);

            //on construit l'adapter à partir de l'indicateur
            IndicateurViewWrapperDecagonSoil indicW = (IndicateurViewWrapperDecagonSoil) mListener.getIndicateurToEdit();

            //on construit le tableau:
            ArrayList<DecagonSeuilsDescription> seuilsDescriptions = new ArrayList<DecagonSeuilsDescription>();

            // The rows follow the iteration order of the wrapper's map and hold the objects it
            // returns, which the single editor then changes directly.
            for(DecagonSeuilsDescription seuilDesc : indicW.getSeuilsByProfondeurInformations().values())
            {
                seuilsDescriptions.add(seuilDesc);
            }

            mAdapter = new DecagonSoilSeuilDescriptionsChangeAdapter(getActivity(),
                    R.layout.row_decagon_soil_seuil_change,
                    seuilsDescriptions);

            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View view,
                                        int position, long l) {

                    // This local dialog hides the field of the same name; it is the
                    // single-threshold editor, not this dialog.
                    DialogFragmenDecagonSeuilEditionSingle dialog = new DialogFragmenDecagonSeuilEditionSingle();
                    DecagonSeuilsDescription decSeuilDesc = mAdapter.getSeuils().get(position);
                    dialog.setSeuilDescription(decSeuilDesc);
                    // Passing this fragment as listener lets the editor's OK call
                    // seuilUpdatedByUser, which refreshes the list.
                    dialog.setListener(DialogFragmentIndicateursDecagonSoilSeuilsChange.this);

                    dialog.show(getActivity().getFragmentManager(),
                            "DecagonSingleSeuilEditor");

                }
            });
            updateUi();
            builder.setTitle("Seuils");


        } else {

            builder.setMessage("Cette opération nécessite une connexion valide avec les serveurs pririfen (internet OK)");
            builder.setTitle("Impossible de changer le seuil");
            builder.setPositiveButton("Valider",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            mListener.onStoreIndicateurSeuilsParamsOnServer(null);
                        }
                    });
            dismiss();

        }

        // Create the AlertDialog object and return it
        dialog = builder.create();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();


        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The window width is set to the full display width in pixels, so the list rows use the
        // whole screen width.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = size.x;
        dialog.getWindow().setAttributes(attributes);

    }

    public void updateUi()
    {
        // Redraws the rows from the current description objects; it must not run before mAdapter
        // is set.
        mAdapter.notifyDataSetChanged();
    }
}
