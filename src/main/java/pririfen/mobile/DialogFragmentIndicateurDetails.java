/*
 * Full-screen dialog for the indicator the host is currently editing, fetched each time through
 * getIndicateurToEdit. A short view and a chart replace two placeholder views in the layout.
 * initLayout, run from onCreateDialog, records where those placeholders sit in their parents;
 * onResume then sets the layout orientations and calls updateUiImpl, which swaps in the
 * indicator's views and stretches the window to the display size. The thresholds button and a
 * touch on the chart both open a thresholds dialog chosen by indicator type, and the seuils
 * listener methods forward to the host activity.
 */
package pririfen.mobile;

import pririfen.mobile.indicateurs.IndicateurViewWrapper;
import pririfen.mobile.indicateurs.decagonsoil.DialogFragmentIndicateursDecagonSoilSeuilsChange;
import pririfen.mobile.indicateurs.gel.DialogFragmentIndicateursGelSeuilsChange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;
import android.graphics.Point;

public class DialogFragmentIndicateurDetails extends DialogFragment implements DialogFragmentIndicateursSeuilsChangeeListener {

    private static final String TAG = "AGSP " + DialogFragmentIndicateurDetails.class.getSimpleName();

    DialogFragmentIndicateursSeuilsChangeeListener mListener = null;
    IndicateursScreenActivity mActivity = null;
    private IndicateurViewWrapper indicateur = null;

    /**
     * Positions of the placeholders in their parents, -1 until initLayout runs; updateUiImpl
     * inserts the replacements at these same indexes.
     */
    int shortViewIndex = -1;
    int detailViewIndex = -1;

    View dialog_fragment_indicateur_details_graph;
    View dialog_fragment_indicateur_shortview_name;

    int widthScreenInPx = 0;

    ViewGroup mainView;
    ViewGroup shortViewParentLayout;
    ViewGroup detailViewParentLayout;

    Button closeButton;
    /**
     * Kept so the close button's listener can dismiss the dialog it belongs to.
     */
    Dialog dialog;
    Button seuilsButton;

    // Override the Fragment.onAttach() method to instantiate the listener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity implements the callback interface
        mActivity = (IndicateursScreenActivity) activity;
        // Throws ClassCastException unless the host is an IndicateursScreenActivity that
        // implements the seuils listener.
        mListener = (DialogFragmentIndicateursSeuilsChangeeListener) mActivity;

    }

    @Override
    public void onDetach() {
        // The forwarding methods below dereference mListener, so they work only while the fragment
        // is attached.
        mListener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setView(initLayout());

        dialog = builder.create();
        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        // Not retained, so a configuration change builds a new fragment and layout, and the
        // indexes are recorded again.
        setRetainInstance(false);
        return dialog;
    }


    /*************************************************************************************************************
     * Construit la vue du dialogue et memorise la position des vues courte et detaillee dans leurs parents
     ************************************************************************************************************/

    public View initLayout() {
        mainView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_indicateur_details, null);


        dialog_fragment_indicateur_shortview_name = mainView.findViewById(R.id.dialog_fragment_indicateur_shortview_name);
        shortViewParentLayout = (ViewGroup) mainView.findViewById(R.id.dialog_fragment_indicateur_shortview_layout);

        seuilsButton = (Button) mainView.findViewById(R.id.dialog_fragment_indicateur_shortview_button);
        seuilsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (getIndicateurToEdit() != null) {
                    // Case-sensitive matches checked in this order: a type containing "Gel" wins
                    // over "decagon", and anything else gets the generic thresholds dialog. The
                    // dialog is shown through the activity's fragment manager.
                    if (getIndicateurToEdit().getType().contains("Gel")) {
                        DialogFragment seuil = new DialogFragmentIndicateursGelSeuilsChange();
                        seuil.show(mActivity.getFragmentManager(), "DialogFragmentIndicateursGelSeuilsChange");
                    } else if (getIndicateurToEdit().getType().contains("decagon")) {
                        DialogFragment seuil = new DialogFragmentIndicateursDecagonSoilSeuilsChange();
                        seuil.show(mActivity.getFragmentManager(), "DialogFragmentIndicateursDecagonSoilSeuilsChange");
                    } else {
                        DialogFragment seuil = new DialogFragmentIndicateursSeuilsChange();
                        seuil.show(mActivity.getFragmentManager(), "DialogFragmentIndicateursSeuilsChange");
                    }
                }
            }
        });

        closeButton = (Button) mainView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog_fragment_indicateur_details_graph = mainView.findViewById(R.id.dialog_fragment_indicateur_detailsview_graph);
        // The chart placeholder's parent is taken from the view itself rather than looked up by
        // id.
        detailViewParentLayout = (ViewGroup) dialog_fragment_indicateur_details_graph.getParent();

        // The indexes are taken before anything is removed, so they point at the placeholder
        // slots.
        shortViewIndex = shortViewParentLayout.indexOfChild(dialog_fragment_indicateur_shortview_name);
        detailViewIndex = detailViewParentLayout.indexOfChild(dialog_fragment_indicateur_details_graph);

        return mainView;

    }


    /**************************************************************************************************************
     * Remplace les vues courte et graphique par celles de l'indicateur en cours d'edition
     *************************************************************************************************************/

    public void updateUiImpl() {

        // On the first call this removes the placeholder name view, and on later calls the
        // previous short view, so repeated onResume calls replace views instead of stacking them.
        // The short slot is emptied even when there is no indicator.
        if (shortViewParentLayout.getChildAt(shortViewIndex) != null) {
            shortViewParentLayout.removeViewAt(shortViewIndex);
        }


        if (getIndicateurToEdit() != null) {
            // A null convertView asks the wrapper for a fresh view inside this parent.
            View sview = getIndicateurToEdit().getShortView(null, shortViewParentLayout);
            // LinearLayout.LayoutParams matches the parents, which onResume treats as
            // LinearLayouts.
            sview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            shortViewParentLayout.addView(sview, shortViewIndex);


            if (detailViewParentLayout.getChildAt(detailViewIndex) != null) {
                detailViewParentLayout.removeViewAt(detailViewIndex);
            }


            View graphView = getIndicateurToEdit().getChartView(mActivity);
            graphView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            graphView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent me) {
                    // Only the down event opens the dialog and is consumed; every other event
                    // returns false, so the chart's own handling still gets it.
                    if (me.getAction() == MotionEvent.ACTION_DOWN) {
                        if (getIndicateurToEdit() != null) {
                            if (getIndicateurToEdit().getType().contains("Gel")) {
                                DialogFragment seuil = new DialogFragmentIndicateursGelSeuilsChange();
                                seuil.show(mActivity.getFragmentManager(), "DialogFragmentIndicateursGelSeuilsChange");
                            } else if (getIndicateurToEdit().getType().contains("decagon")) {
                                DialogFragment seuil = new DialogFragmentIndicateursDecagonSoilSeuilsChange();
                                seuil.show(mActivity.getFragmentManager(), "DialogFragmentIndicateursDecagonSoilSeuilsChange");
                            } else {
                                DialogFragment seuil = new DialogFragmentIndicateursSeuilsChange();
                                seuil.show(mActivity.getFragmentManager(), "DialogFragmentIndicateursSeuilsChange");
                            }
                        }
                        return true;
                    } else
                        return false;
                }
            });

            detailViewParentLayout.addView(graphView, detailViewIndex);
        }

        // Display.getSize reports pixels, so the window takes the display's full width and height;
        // getDialog() is available because this runs from onResume.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        getDialog().getWindow().setLayout(size.x, size.y);


    }


    @Override
    public void onResume() {
        super.onResume();

        // Portrait stacks the chart area vertically and puts the short views in a row; landscape
        // swaps both. This is set on every resume, before updateUiImpl rebuilds the views.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((LinearLayout) detailViewParentLayout).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) shortViewParentLayout).setOrientation(LinearLayout.HORIZONTAL);
        } else {
            ((LinearLayout) detailViewParentLayout).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) shortViewParentLayout).setOrientation(LinearLayout.VERTICAL);
        }

        updateUiImpl();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These four methods only pass calls through to the host's listener.
     */
    @Override
    public void onStoreIndicateurSeuilsParamsOnServer(AgspJsonIndicateurAlertConfiguration indic) {
        mListener.onStoreIndicateurSeuilsParamsOnServer(indic);
    }

    @Override
    public void onNothingToSave(AgspJsonIndicateurAlertConfiguration indic) {
        mListener.onNothingToSave(indic);
    }

    @Override
    public boolean isCorrectlyConnectedToPririfen() {
        return mListener.isCorrectlyConnectedToPririfen();
    }

    @Override
    public IndicateurViewWrapper getIndicateurToEdit() {
        return mListener.getIndicateurToEdit();
    }


}
