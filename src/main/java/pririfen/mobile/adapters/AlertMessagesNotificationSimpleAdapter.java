/*
 * Displays alert messages as read-only list rows: a date, a header, the text and a coloured status
 * bullet, with no delete button and no click handling. A private copy of the messages is the
 * source for each rebuild. setAlertMessagesNotifications sorts and replaces it, and
 * removeAlertMessage drops one message; both then clear and refill the adapter.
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

public class AlertMessagesNotificationSimpleAdapter extends ArrayAdapter<AlertMessageNotification> {

	private static final String TAG = "AGSP " + AlertMessagesNotificationSimpleAdapter.class.getSimpleName();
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
	 * The context must implement AlerMessagesNotificationAdapterListener, or the cast throws
	 * ClassCastException.
	 */
	public AlertMessagesNotificationSimpleAdapter(Context context, int textViewResourceId, ArrayList<AlertMessageNotification> myMessages) {
		super(context, textViewResourceId, myMessages);
		
		// A copy, since clear() empties the list given to the adapter.
		mMessages = new ArrayList<AlertMessageNotification>(myMessages);
		mContext = context;
		mListener = (AlerMessagesNotificationAdapterListener)mContext;
		
	}



	/**
	 * Reuses convertView or else inflates the simple row layout. The view fields are overwritten
	 * on each call and hold only the last row bound.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {


		View row = convertView;
		
		if(row == null) {
			LayoutInflater ll = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = ll.inflate(R.layout.row_messages_list_simple, null);
		}
		mViewMessages_list_row_date =  (TextView)row.findViewById(R.id.messages_list_row_date);
		mViewMessages_list_row_header_text =  (TextView)row.findViewById(R.id.messages_list_row_header_text);
		mViewMessages_list_status_image =  (ImageView)row.findViewById(R.id.messages_list_status_image);
		mViewMessages_list_status_text =  (TextView)row.findViewById(R.id.messages_list_status_text);
		// No delete button is looked up for this layout, so the field is cleared.
		mViewMessages_list_delete_button =  null;
			
		AlertMessageNotification mess = getItem(position);
		
		mViewMessages_list_row_date.setText(mess.displayDepuisQuand());
		mViewMessages_list_row_header_text.setText(mess.displayHeaderTitle());
		mViewMessages_list_status_text.setText(mess.getMessage());
		// The checks are independent: when several colours are true, the last matching one sets
		// the image.
		if ( mess.itIsRed()){
			mViewMessages_list_status_image.setImageResource(R.drawable.bullet_red_32x32);
		}
		if ( mess.itIsOrange()){
			mViewMessages_list_status_image.setImageResource(R.drawable.bullet_yellow_32x32);
		}
		if ( mess.itIsGreen()){
			mViewMessages_list_status_image.setImageResource(R.drawable.bullet_green_32x32);
		}
		
		return row;
	}

	//By setting the items of the adapter here and sorting the list.. it is sorted when displayed into the list view
	public void setAlertMessagesNotifications(ArrayList<AlertMessageNotification> messages) {

		// Sorts the passed list in place and keeps a reference to it, so later removals affect the
		// caller's list too.
		Collections.sort(messages);
		mMessages = messages;
		
		this.clear();
		
		this.addAll(mMessages);
		this.notifyDataSetChanged();
		
	}

	public void removeAlertMessage(AlertMessageNotification msg) {

		
		// Removes the first equal message, if there is one, then rebuilds the adapter from the
		// remaining list.
		mMessages.remove(msg);
		
		this.clear();
				
		this.addAll(mMessages);
		this.notifyDataSetChanged();
		
	}


	
}
