package pririfen.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pririfen.exported.jsonws.indicators.AgspJsonIndicateurAlertConfiguration;

import java.util.Locale;

/**
 * Classe pour l'edition des seuils d'alertes des indicateurs.
 */
public class DialogFragmentIndicateursSeuilsChange extends DialogFragment{

	// ----------------------------------------------------------------------------------------
	// Attributs
	// ----------------------------------------------------------------------------------------

	/** L'activite qui herberge ce dialogFragment */
	private DialogFragmentIndicateursSeuilsChangeeListener mListener = null;

	/** Le champs editable associe au seuil de l'indicateur.*/
	EditText editTextSeuilValue = null;

	/** Les boutons permettant d'augmenter ou diminuer la valeur du seuil. */
	Button positiveBouton = null;
	Button negativeBouton = null;

	// ----------------------------------------------------------------------------------------
	// Methodes
	// ----------------------------------------------------------------------------------------
	/**
	 * Rattachement a l'activite, qui doit implementer le listener.
	 */
	@Override 
	public void onAttach(Activity activity) 
	{
		// The host activity must implement the listener; the cast fails here at attach time
		// instead of at the first callback.
		super.onAttach(activity);

		// On essaye de recuperer l'activite implementant le listener.
		try 
		{
			mListener = (DialogFragmentIndicateursSeuilsChangeeListener) activity;
		} catch (ClassCastException e) 
		{
			throw new ClassCastException( activity.toString()+ " must implement DialogFragmentIndicateursSeuilsChangeeListener" );
		}
	}

	/**
	 * Cette partie s'occupe de creer la boite de dialogue qui apparaitra.
	 * S'il y a une connexion valide avec les serveurs pririfen, les seuils edites sont envoyes aux serveurs.
	 * Sinon, un message indique que l'operation est impossible.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// mListener is set in onAttach, which runs before onCreateDialog. The connection is
		// checked only once, when the dialog is built.
		if(mListener.isCorrectlyConnectedToPririfen())
		{
			View tmpView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_indicateurs_seuil_editor, null);

			// Boutons pour valider ou annuler la saisie des seuils de l'indicateur.
        	builder.setView(tmpView)
			.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					mListener.onNothingToSave( mListener.getIndicateurToEdit().getIndicateur() );
				}
			})
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					AgspJsonIndicateurAlertConfiguration indic = mListener.getIndicateurToEdit().getIndicateur();
					// Mise a jour des seuils...
					indic.getParametresSeuilsAlerteMap().put("Seuil d'alerte", editTextSeuilValue.getText().toString());
					// On informe le parent que l'indicateur doit etre mis a jour.
					// Cela se fait via le webService
					mListener.onStoreIndicateurSeuilsParamsOnServer(indic);				
				}
			});
			// The views must be looked up before updateUi runs, because updateUi writes into
			// editTextSeuilValue.
			editTextSeuilValue = (EditText)tmpView.findViewById(R.id.seuil_editor_seuilValue);
			positiveBouton = (Button)tmpView.findViewById(R.id.seuil_editor_increment);
			negativeBouton = (Button)tmpView.findViewById(R.id.seuil_editor_decrement);

			positiveBouton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					increment(v);
				}
			});
			negativeBouton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					decrement(v);
				}
			});
			
			updateUi();

			builder.setTitle("Seuils");
		}
		else
		{
			
			builder.setMessage("Cette opération nécessite une connexion valide avec les serveurs pririfen (internet OK)");
			builder.setTitle("Impossible de changer le seuil");
			builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {		
					// In the offline branch, Valider passes null, so implementations must accept a
					// null indicator.
					mListener.onStoreIndicateurSeuilsParamsOnServer(null);
				}
			});
		}		
		return builder.create();		
	}

	/**
	 * Mise a jour de la vue (valeur du seuil)
	 */
	public void updateUi() 
	{
		// Recuperation de la valeur du seuil d'alerte de l'indicateur
		final String value = mListener.getIndicateurToEdit().getIndicateur().getParametresSeuilsAlerteMap().get("Seuil d'alerte");
		editTextSeuilValue.setText(value);
	}
	
	/**
	 * Augmentation du seuil par pas de 0.2
	 * @param view
	 */
	public void increment(final View view)
	{
		// A decimal comma is read as a dot. An empty or non-numeric field is left as it is.
		String text = editTextSeuilValue.getText().toString().replace(',', '.');
		Float seuilValue;
		try { seuilValue = new Float(text); } catch (NumberFormatException e) { return; }
		seuilValue = seuilValue+0.2f;
		// On insere aussi une arrondi de la valeur
		editTextSeuilValue.setText(String.format(Locale.US,"%2.1f", seuilValue));
	}
	
	/**
	 * Augmentation du seuil par pas d'1.0
	 * @param view
	 */	
	public void incrementFort(final View view)
	{
		String text = editTextSeuilValue.getText().toString().replace(',', '.');
		Float seuilValue;
		try { seuilValue = new Float(text); } catch (NumberFormatException e) { return; }
		seuilValue = seuilValue+1.0f;
		// On insere aussi une arrondi de la valeur
		editTextSeuilValue.setText(String.format(Locale.US,"%2.1f", seuilValue));
	}
	
	/**
	 * Diminution du seuil par pas de 0.2
	 * @param view
	 */
	public void decrement(final View view)
	{
		String text = editTextSeuilValue.getText().toString().replace(',', '.');
		Float seuilValue;
		try { seuilValue = new Float(text); } catch (NumberFormatException e) { return; }
		seuilValue = seuilValue-0.2f;
		// On insere aussi une arrondi de la valeur
		editTextSeuilValue.setText(String.format(Locale.US,"%2.1f", seuilValue));
	}
	
	/**
	 * Diminution du seuil par pas de 1.0
	 * @param view
	 */
	public void decrementFort(final View view)
	{
		String text = editTextSeuilValue.getText().toString().replace(',', '.');
		Float seuilValue;
		try { seuilValue = new Float(text); } catch (NumberFormatException e) { return; }
		seuilValue = seuilValue-1.0f;
		// On insere aussi une arrondi de la valeur
		editTextSeuilValue.setText(String.format(Locale.US,"%2.1f", seuilValue));
	}
}
