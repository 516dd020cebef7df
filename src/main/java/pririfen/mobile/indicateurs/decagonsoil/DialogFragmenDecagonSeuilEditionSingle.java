/*
 * Dialog with two NumberPickers for one depth's minimum threshold. The picker ranges and starting
 * values are set in onResume, not in onCreateDialog, so each resume resets the pickers to the
 * stored min and drops unconfirmed turns. When the decimal picker wraps between 9 and 0, its
 * change listener carries one unit into or out of the unit picker. Cancel closes the dialog
 * without calling the listener, so cancelSeuilEdition is not reached from here.
 */
package pririfen.mobile.indicateurs.decagonsoil;

import pririfen.mobile.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Edits min as a whole part (0-100) plus one decimal (0-9). OK writes into the shared description
 * and then notifies the listener. setSeuilDescription must be called before showing, since
 * onCreateDialog reads profondeur; setListener must be called before OK is pressed.
 */
public class DialogFragmenDecagonSeuilEditionSingle extends DialogFragment {

    private DialogFragmenDecagonSeuilEditionSingleListener listener;
    private DecagonSeuilsDescription seuilDescription;

    private NumberPicker numberPickerDecimale = null;
    private NumberPicker numberPickerUnite = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View tmpView = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_fragment_indicateurs_decagon_soil_seuil_editor_single, null);

        numberPickerUnite = (NumberPicker)tmpView.findViewById(R.id.decagon_editor_numberpicker_unite);
        numberPickerDecimale = (NumberPicker)tmpView.findViewById(R.id.decagon_editor_numberpicker_decimale);

        // The decimal listener needs numberPickerUnite, which is assigned on the line above.
        numberPickerDecimale.setOnValueChangedListener( new MyDecimalValueChangeListener());


        builder.setView(tmpView)
                .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        int unite = numberPickerUnite.getValue();
                        int decimal = numberPickerDecimale.getValue();
                        // For example, unit 12 and decimal 3 give 0.3 + 12, which stores about
                        // 12.3 as a float.
                        float value = decimal/10.0f;
                        value = value + unite;
                        seuilDescription.min = value;

                        listener.seuilUpdatedByUser(seuilDescription);
                    }
                });
        // Fails if setSeuilDescription has not been called, because profondeur is read from the
        // description.
        builder.setTitle("Seuils à " + seuilDescription.profondeur + "cm.");

        return builder.create();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        numberPickerUnite.setMaxValue(100);
        numberPickerUnite.setMinValue(0);
        // The cast drops the fraction, so min 12.3 puts 12 on the unit picker.
        numberPickerUnite.setValue((int) seuilDescription.min);
        // Long-press steps every 50 ms, so the range up to 100 can be crossed quickly.
        numberPickerUnite.setOnLongPressUpdateInterval(50);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling or pressing.
        numberPickerUnite.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPickerDecimale.setMaxValue(9);
        numberPickerDecimale.setMinValue(0);
        // For example, 2.3f minus 2 is about 0.29999995, and times 10 is 2.9999995; Math.round
        // turns it into 3, where a plain int cast would give 2.
        float decimale = seuilDescription.min - (int) seuilDescription.min;
        decimale = decimale * 10;

        // arrondi pour eviter les erreurs de precision des float (ex : 2.3 -> 2.2)
        numberPickerDecimale.setValue(Math.round(decimale));
        numberPickerDecimale.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setSeuilDescription(DecagonSeuilsDescription seuilDescription) {
        this.seuilDescription = seuilDescription;
    }

    public void setListener(DialogFragmenDecagonSeuilEditionSingleListener listener) {
        this.listener = listener;
    }


    public class MyDecimalValueChangeListener implements NumberPicker.OnValueChangeListener{
        @Override
        public void onValueChange(NumberPicker np, int oldValue, int newValue) {
            // Turning the decimals from 9 to 0 means crossing a whole unit; for example, 4.9
            // stepped up becomes 5.0. Turning from 0 to 9 steps the unit down, so 5.0 becomes 4.9.
            if(newValue == 0 && oldValue == 9  )
            {
                numberPickerUnite.setValue(numberPickerUnite.getValue()+1);
            }
            else if( newValue == 9 && oldValue == 0)
            {
                numberPickerUnite.setValue(numberPickerUnite.getValue() - 1);

            }
        }

    }
}
