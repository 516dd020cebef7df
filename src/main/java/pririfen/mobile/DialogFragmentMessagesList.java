package pririfen.mobile;

import pririfen.mobile.adapters.AlertMessagesNotificationSimpleAdapter;
import pririfen.mobile.messages.AlertMessageNotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Cette classe s'occupe de presenter une liste de messages d'alerte dans une boite de dialogue.
 *
 */
public class DialogFragmentMessagesList extends DialogFragment
{
	private static final String TAG = "AGSP "+ DialogFragmentMessagesList.class.getSimpleName();
	// ----------------------------------------------------------------------------------------
	// Attributs
	// ----------------------------------------------------------------------------------------
	DialogFragmentIndicateursSeuilsChangeeListener mListener = null;
	/** La ListView qui permettra d'afficher les messages.
	 */
	ListView mListView = null;
	/**
	 * L'adaptateur qui va repeupler cette ListView.
	 */
	AlertMessagesNotificationSimpleAdapter mAdapter = null;
	/** L'activite qui heberge cette boite de dialogue */
	IndicateursScreenActivity mActivity = null;
	/** Liste des messages a afficher.
	 */
	ArrayList<AlertMessageNotification> storedList = new ArrayList<AlertMessageNotification>();
	/**
	 * La boite de dialogue elle meme !
	 */
	Dialog dialog = null;


	// ----------------------------------------------------------------------------------------
	// Methodes 
	// ----------------------------------------------------------------------------------------
	/**
	 * Rattachement a l'activite hebergeuse et creation de l'adaptateur.
	 */
	@Override 
	public void onAttach(final Activity activity) 
	{
		super.onAttach(activity);	

		// The host must be IndicateursScreenActivity, otherwise this throws ClassCastException.
		// The listener is taken from the same activity.
		mActivity = (IndicateursScreenActivity) activity;
		mListener = (DialogFragmentIndicateursSeuilsChangeeListener) mActivity;

		// The adapter is created only once, so re-attaching the fragment keeps the same adapter.
		if(mAdapter==null)
		{
			mAdapter = new AlertMessagesNotificationSimpleAdapter(activity,R.layout.row_messages_list_simple, new ArrayList<AlertMessageNotification>());
			mAdapter.userSimpleRowView = true;
		}  
	} 

	@Override
	public void onDetach()
	{
		mListener = null;
		super.onDetach();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// An empty list closes the dialog before it is seen. A null list is not treated as empty
		// here.
		if(storedList!=null&&storedList.size()==0)
			dismiss();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public void setMessages(final ArrayList<AlertMessageNotification> list)
	{

		// The list is kept by reference, not copied. Call this before show(), because
		// onCreateDialog hands it to the adapter.
		this.storedList = list;
	}

	/**
	 * Boite de dialogue affichant la liste des messages.
	 * 
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) 
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View tmpView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_messages_list, null);

		// Without retained state, a recreated fragment starts with a fresh empty storedList, so
		// onStart dismisses it.
		setRetainInstance(false);

		// Boutons proposes a la fermeture de la dialog box.
        	builder.setView(tmpView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					// OK
					mActivity.stopAlarm();
					DialogFragmentMessagesList.this.dismiss();				
				}
			});
		mAdapter.userSimpleRowView = true;

		mListView = (ListView)tmpView.findViewById(R.id.messages_list_id);
		mListView.setAdapter(mAdapter);


		mAdapter.setAlertMessagesNotifications(storedList);
		mAdapter.notifyDataSetChanged();
		builder.setTitle("Messages");

		dialog = builder.create();
		// Fermeture automatique de la boite de dialogue apres 10 secondes
		final Handler handler = new Handler();
		// The timer is posted on every dialog creation and is not removed when OK closes the
		// dialog first. The delay is 10000 ms, which is 10 s.
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				dialog.cancel();
				dialog.dismiss();
			}
		}, 10000);
		dialog.setCanceledOnTouchOutside(true);
		setRetainInstance(false);
		return dialog;
	}
}
