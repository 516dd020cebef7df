package pririfen.mobile;

import pririfen.mobile.adapters.AlertMessagesNotificationAdapter;
import pririfen.mobile.messages.AlertMessageNotification;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Fragment affichant les messages d'alerte gardes en cache par l'activite.
 * Chaque ligne a sa croix de suppression, et un clic sur la ligne montre son indicateur.
 */
public class TabFragmentAlertMessageNotifications extends Fragment {

	/** Pour acceder au thread principal */
	private final Handler handler = new Handler();

	/** L'activite qui heberge ce fragment */
	IndicateursScreenActivity myActivity = null;

	/** L'adaptateur qui va repeupler la ListView. */
	private AlertMessagesNotificationAdapter mAdapter = null;

	public TabFragmentAlertMessageNotifications() {}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		myActivity = (IndicateursScreenActivity)activity;
		// The activity is the adapter's listener for the delete cross and the row click.
		mAdapter = new AlertMessagesNotificationAdapter(activity, R.layout.row_messages_list_complete, new ArrayList<AlertMessageNotification>());
		updateUi();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View myView = inflater.inflate(R.layout.tab_fragment_message_notifications, container, false);
		ListView messages = (ListView)myView.findViewById(R.id.tab_fragment_message_notifications_list_view);
		messages.setAdapter(mAdapter);
		return myView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateUiImpl();
	}

	/*
	 * Mise a jour de l'affichage via le thread principal
	 */
	public void updateUi()
	{
		handler.post(new Runnable()
		{
			@Override public void run()
			{
				updateUiImpl();
			}
		});
	}

	private void updateUiImpl()
	{
		mAdapter.setAlertMessagesNotifications(myActivity.getAlertMessagesNotifications());
	}
}
