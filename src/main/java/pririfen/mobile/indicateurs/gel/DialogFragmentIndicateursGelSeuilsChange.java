package pririfen.mobile.indicateurs.gel;

import pririfen.mobile.DialogFragmentIndicateursSeuilsChangeeListener;
import pririfen.mobile.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

public class DialogFragmentIndicateursGelSeuilsChange extends DialogFragment {
    
    private static final String TAG = "AGSP " + DialogFragmentIndicateursGelSeuilsChange.class.getSimpleName();
    
	/* The activity that creates an instance of this dialog fragment must
	 * implement this interface in order to receive event callbacks. */
	private DialogFragmentIndicateursSeuilsChangeeListener mListener = null;

	private NumberPicker numberPickerUnite = null;

	Button positiveBouton = null;
	Button negativeBouton = null;

	private String[] seuilValues = new String[3000]; // 3000 valeurs au dixieme de degre, de -30.0 a 269.9

	// Override the Fragment.onAttach() method to instantiate the DialogFragmentIndicateursSeuilsChangeeListener
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement the listener, because every callback from this dialog
		// goes to it.
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the DialogFragmentIndicateursSeuilsChangeeListener so we can send events to the host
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


		// STANDARD UI LAYOUT
		View tmpView=null;
		// Without a connection, no editor is inflated. The only button then sends null to the
		// listener.
		if (mListener.isCorrectlyConnectedToPririfen()){
			// on obtient l'inflater de l'activité associée à la fragment dialog => permet de recuperer instance de notre layout
			LayoutInflater inflater = getActivity().getLayoutInflater();

			// on inflate le layout défini pour cette interface
			tmpView=inflater.inflate(R.layout.dialog_fragment_indicateurs_gel_seuil_editor, null);

			// On referecence la vue 
			builder.setView(tmpView)
				// "Cancel" button
				.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel still reports the edited indicator, marked as having nothing to
						// save.
						mListener.onNothingToSave(mListener.getIndicateurToEdit().getIndicateur());
					}
				})

				// "COnfirm" button
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						// On recupere l'indicateur qui a fait appel à nous :
						AgspJsonIndicateurAlertConfiguration indic=mListener.getIndicateurToEdit().getIndicateur();
						
						// On recupere la valeur depuis l'interface affichée à l'utilisateur 
						String  str = seuilValues[numberPickerUnite.getValue()];
						Float value = new Float(str);

						// la mettre dans l'indicateur
						indic.getParametresSeuilsAlerteMap().put("Seuil d'alerte", value+"");
						
						// et l'envoyer au serveur
						mListener.onStoreIndicateurSeuilsParamsOnServer(indic);
					}
				});

			numberPickerUnite = (NumberPicker)tmpView.findViewById(R.id.gel_editor_numberpicker_unite);

			builder.setTitle("Seuil de gel");
		}
		else {
			// in these other cases, view is light, so no need to specify anything
			// In this dialog we ask the user to change internet connectivity

			// remove everything and change instructions
			dismiss(); // dismiss this dialog
			builder.setMessage("Cette opération nécessite une connexion valide avec les serveurs pririfen (internet OK)");
			builder.setTitle("Impossible de changer le seuil");
			// Standard button
			builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					mListener.onStoreIndicateurSeuilsParamsOnServer(null);
				}
			});
		}

		return builder.create();
	}

	

	@Override
	public void onResume() {
		super.onResume();
        
		if (numberPickerUnite == null){
			// in case the resume method is called before the creation of the dialog
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View tmpView = inflater.inflate(R.layout.dialog_fragment_indicateurs_gel_seuil_editor, null);
			numberPickerUnite = (NumberPicker)tmpView.findViewById(R.id.gel_editor_numberpicker_unite);
		}
		
		// The range 0..2999 matches the 3000 entries of seuilValues. NumberPicker rejects
		// displayed values that have fewer than max-min+1 entries.
		numberPickerUnite.setMaxValue(2999);
		numberPickerUnite.setMinValue(0);
		
		
		// we must save the previous parameter before setting the display values 
		int currentValueIndex=-1;
		// This is the same "Seuil d'alerte" key that the OK button writes. A missing or
		// non-numeric value makes the Float constructor throw.
		String valueStr=mListener.getIndicateurToEdit().getIndicateur().getParametresSeuilsAlerteMap().get("Seuil d'alerte");
		float currentValue=new Float(valueStr);
		
		// to display nicely the number
		for (int i=0;i<3000;i++){
			// Index i maps to (i-300)/10 °C. Index 0 gives -30.0, index 300 gives 0.0, and index
			// 2999 gives 269.9.
			float value=((float)(i-300))/10;
			// Compared in tenths of a degree, so a stored threshold between two steps preselects
			// the nearest one.
			if (Math.round(value*10)==Math.round(currentValue*10)){
				currentValueIndex=i;
			}
			seuilValues[i]=Float.toString(value);
		}
		
		// then we add the options
		numberPickerUnite.setDisplayedValues(seuilValues);		

		// then we set the correct value
		numberPickerUnite.setValue(currentValueIndex);

		// cosmetic adjustments
		numberPickerUnite.setOnLongPressUpdateInterval(50);
		// Blocking descendant focus stops the picker's text field from taking focus, so the value
		// can only be changed by scrolling.
		numberPickerUnite.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}


	


	/* Listener moving the unit picker when a decimal value wraps past its max or min limit. */
	public class MyDecimalValueChangeListener implements NumberPicker.OnValueChangeListener {
		@Override
		public void onValueChange(NumberPicker np, int oldValue, int newValue) {
			if (newValue==0 && oldValue==9){
				numberPickerUnite.setValue(numberPickerUnite.getValue()+1);
			}
			else if (newValue==9 && oldValue==0){
				numberPickerUnite.setValue(numberPickerUnite.getValue()-1);
			}
		}
	}

}
