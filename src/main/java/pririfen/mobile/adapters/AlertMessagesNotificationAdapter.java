/*
 * Displays alert messages as list rows, each with a date, a header, the text, a coloured status
 * bullet, a delete button and a tap action. The context passed in must implement
 * AlerMessagesNotificationAdapterListener, which receives the delete and tap events. A private
 * list mirrors the adapter's contents and is what every rebuild draws from.
 * setAlertMessagesNotifications sorts and replaces that list, and removeAlertMessage takes one
 * message out of it. Both then clear and refill the adapter. Deleting from a row calls the
 * listener before the row is removed from the list.
 */
package pririfen.mobile.adapters;

import pririfen.mobile.R;
import pririfen.mobile.messages.AlertMessageNotification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class AlertMessagesNotificationAdapter extends ArrayAdapter<AlertMessageNotification> {

	private static final String TAG = "AGSP " + AlertMessagesNotificationAdapter.class.getSimpleName();
	private ArrayList<AlertMessageNotification> mMessages = new ArrayList<AlertMessageNotification>();
	Context mContext;
	AlerMessagesNotificationAdapterListener mListener = null; 
	TextView mViewMessages_list_row_date = null;
	TextView mViewMessages_list_row_header_text = null;
	ImageView mViewMessages_list_status_image = null;
	TextView mViewMessages_list_status_text = null;
	ImageButton mViewMessages_list_delete_button = null;
	
	public boolean userSimpleRowView = false; 

	/**
	 * The cast throws ClassCastException when the context does not implement the listener
	 * interface.
	 */
	public AlertMessagesNotificationAdapter(Context context, int textViewResourceId, ArrayList<AlertMessageNotification> myMessages) {
		super(context, textViewResourceId, myMessages);
		
		// The list held here is what removeAlertMessage rebuilds the adapter from: a copy, since
		// clear() empties the list given to the adapter.
		mMessages = new ArrayList<AlertMessageNotification>(myMessages);
		mContext = context;
		mListener = (AlerMessagesNotificationAdapterListener)mContext;
		
	}



	/**
	 * Recycles convertView when one is given, or else inflates the complete row layout. The view
	 * fields are reassigned on each call, so they hold only the most recently bound row.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {


		View row = convertView;
		
		if(row == null) {
			LayoutInflater ll = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = ll.inflate(R.layout.row_messages_list_complete, null);
		}
		mViewMessages_list_row_date =  (TextView)row.findViewById(R.id.messages_list_row_date);
		mViewMessages_list_row_header_text =  (TextView)row.findViewById(R.id.messages_list_row_header_text);
		mViewMessages_list_status_image =  (ImageView)row.findViewById(R.id.messages_list_status_image);
		mViewMessages_list_status_text =  (TextView)row.findViewById(R.id.messages_list_status_text);
		mViewMessages_list_delete_button =  (ImageButton)row.findViewById(R.id.messages_list_delete_image);
			
		AlertMessageNotification mess = getItem(position);
		
		mViewMessages_list_row_date.setText(mess.displayDepuisQuand());
		mViewMessages_list_row_header_text.setText(mess.displayHeaderTitle());
		mViewMessages_list_status_text.setText(mess.getMessage());
		// The three checks are independent, so if several colours are true the last match wins:
		// green over orange over red.
		if ( mess.itIsRed()){
			mViewMessages_list_status_image.setImageResource(R.drawable.bullet_red_32x32);
		}
		if ( mess.itIsOrange()){
			mViewMessages_list_status_image.setImageResource(R.drawable.bullet_yellow_32x32);
		}
		if ( mess.itIsGreen()){
			mViewMessages_list_status_image.setImageResource(R.drawable.bullet_green_32x32);
		}
		
		// When userSimpleRowView is true, no delete listener is attached in this call.
		if (userSimpleRowView){
		}else{
			SupprimerClickListener clickListener = new SupprimerClickListener(mess);
			mViewMessages_list_delete_button.setOnClickListener(clickListener);
		}
		
		SelectedClickListener selectedListener = new SelectedClickListener(mess);
		row.setOnClickListener(selectedListener);
		
		return row;
	}

	//By setting the items of the adapter here and sorting the list.. it is sorted when displayed into the list view
	public void setAlertMessagesNotifications(ArrayList<AlertMessageNotification> messages) {

		// Sorts the caller's list in place by the items' natural order and keeps that same list,
		// so later removals also change the caller's list.
		Collections.sort(messages);
		mMessages = messages;
		
		this.clear();
		
		this.addAll(mMessages);
		this.notifyDataSetChanged();
		
	}

	public void removeAlertMessage(AlertMessageNotification msg) {

		
		// Removes the first element equal to msg; if none is found, the adapter is still rebuilt
		// unchanged.
		mMessages.remove(msg);
		
		this.clear();
				
		this.addAll(mMessages);
		this.notifyDataSetChanged();
		
	}



	/**
	 *  clic sur la croix de suppression
	 *
	 */
	private class SupprimerClickListener implements View.OnClickListener{
		AlertMessageNotification mMess;
		
		public SupprimerClickListener (AlertMessageNotification mess) {
			mMess = mess;
		}

		@Override
		public void onClick(View view) {

			// The listener is called first, and the row is removed from this adapter only after it
			// returns; if it throws, the row stays.
			mListener.deleteAlertMessage(mMess);
			AlertMessagesNotificationAdapter.this.removeAlertMessage(mMess);
			
		}
	}


	/**
	 *  clic sur la ligne
	 *
	 */
	private class SelectedClickListener implements View.OnClickListener{
		AlertMessageNotification mMessage;
		
		public SelectedClickListener (AlertMessageNotification mess) {
			mMessage = mess;
		}

		@Override
		public void onClick(View view) {

			
			// Passes only the message's indicator id to the listener.
			mListener.showIndicateur(mMessage.getIndicateurId());
			
			
		}
	}

	


}
