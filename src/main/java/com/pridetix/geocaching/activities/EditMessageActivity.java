/*
 * Lets the user edit a log message in a text field. start passes the text under LOG_TEXT_PARAM and
 * starts this activity for a result with the caller's request code. restoreState sets both logText
 * and originalText from the saved bundle, and saveState writes logText back. On back press, text
 * that differs from originalText brings up a discard confirmation; otherwise the activity simply
 * finishes.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pridetix.geocaching.R;

public class EditMessageActivity extends Activity {
	EditText messageField;
	private String logText;
	private String originalText;
	
	public static void start(Activity activity, int requestCode, String logText) {
		Intent intent = new Intent(activity, EditMessageActivity.class);
		intent.putExtra("LOG_TEXT_PARAM", logText);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public final int getMenuResource() {
		return R.menu.geocache_view_activity;
	}
	
	@Override
	public final void restoreState( Bundle savedInstanceState )
	{
		logText = savedInstanceState.getString( "LOG_TEXT_PARAM" );
		// Kept as the baseline that onBackPressed compares the field against.
		originalText = logText;
	}
	@Override
	public final void saveState( Bundle outState )
	{
		outState.putString( "LOG_TEXT_PARAM", logText );
	}
	@Override
	public void onBackPressed ()
	{
		// compareTo is nonzero as soon as the text differs at all, even by a single added space.
		if(originalText.compareTo(messageField.getText().toString()) != 0)
			showDialog( R.string.discardDataDlg_confirm_discard_changes );
		else
			finish();
	}
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setLayoutWithTitlebar(R.layout.edit_message_dialog);
		messageField = (EditText)findViewById( R.id.message );
		messageField.setText(logText);
		Button okButton = (Button)findViewById( R.id.OkButton );
		okButton.setOnClickListener(new EditMessageSaveClickListener(this));
	}
	@Override
	protected Dialog onCreateDialog( int id, Bundle args )
	{
		Dialog dialog = null;
		switch ( id )
		{
			// The dialog id is the message string's own resource id, so setMessage(id) shows the
			// question that the id names.
			case R.string.discardDataDlg_confirm_discard_changes:
				dialog = new AlertDialog.Builder( this ).setMessage( id ).setPositiveButton( R.string.yes,
						new EditMessageCancelClickListener(this) ).setNegativeButton(
						R.string.no, null ).create();
				break;
		}
		return dialog;
	}
}
