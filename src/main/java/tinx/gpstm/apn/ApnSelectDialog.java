package tinx.gpstm.apn;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import tinx.smscontrol.DeviceDatabase;
import tinx.smscontrol.R;

/**
 * Builds a single-choice list of APNs for the operator matched from the SIM number prefix. When
 * nothing matches, a toast is shown, no dialog is built and show() returns null.
 */
public class ApnSelectDialog extends AlertDialog.Builder {
	public interface OnApnSelectedListener {
		public void onApnSelected(String apnName, String user, String password);
	}

	private OnApnSelectedListener listener;

	public void setListener(OnApnSelectedListener listener) {
		this.listener = listener;
	};

	private AlertDialog dialog = null;
	DeviceDatabase database;

	public ApnSelectDialog(final Context context, final String simNumber) {
		super(context);
		database = new DeviceDatabase(context);
		database.open();
		// lookupIccByPrefix returns null on no match, a short code or any error, and that null is
		// passed on here unchanged.
		Cursor cursor = database.getApnsByIccid(lookupIccByPrefix(simNumber));
		// An empty cursor never reaches an adapter, so it and the database are closed here. The
		// dialog field stays null.
		if (cursor == null || !cursor.moveToFirst()) {
			Toast.makeText(context, R.string.no_apns_available,
					Toast.LENGTH_LONG).show();
			if (cursor != null)
				cursor.close();
			database.close();
			return;
		}

		setTitle(R.string.choose_the_operator);

		final ApnCursorAdapter adapter = new ApnCursorAdapter(context, cursor,
				true);

		// -1 means no row is checked when the list opens.
		setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Cursor cursor = adapter.getCursor();
				// The list index matches the cursor row, so the cursor must be moved before
				// columns are read.
				cursor.moveToPosition(which);
				String name = cursor.getString(cursor.getColumnIndex("apn"));
				String user = cursor.getString(cursor.getColumnIndex("user"));
				String password = cursor.getString(cursor
						.getColumnIndex("password"));

				if (listener != null)
					listener.onApnSelected(name, user, password);

				dialog.dismiss();
			}
		});
		// The list reads the cursor while the dialog shows, so both close when it goes.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				adapter.getCursor().close();
				database.close();
			}
		});
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			this.setInverseBackgroundForced(true);
		}
		dialog = create();
	};

	@Override
	public AlertDialog show() {
		// Null only when the constructor returned early because no APNs were found.
		if (dialog == null)
			return null;
		dialog.show();
		return dialog;
	}

	private class ApnCursorAdapter extends CursorAdapter {
		LayoutInflater inflater;

		ApnCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
			super(context, cursor, autoRequery);
			inflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = inflater.inflate(R.layout.apn_list_item, parent, false);
			ApnViewHolder holder = new ApnViewHolder();

			holder.nameView = view.findViewById(R.id.textApnName);
			holder.descView = view.findViewById(R.id.textApnDesc);

			view.setTag(holder);
			return view;
		}

		class ApnViewHolder {
			TextView nameView;
			TextView descView;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ApnViewHolder holder = (ApnViewHolder) view.getTag();

			String name = cursor.getString(cursor.getColumnIndex("carrier"));
			String apn = cursor.getString(cursor.getColumnIndex("apn"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			String password = cursor.getString(cursor
					.getColumnIndex("password"));

			holder.nameView.setText(name);
			// Null columns print as "null", e.g. "internet / null / null".
			holder.descView.setText(apn + " / " + user + " / " + password);
		}
	}

	// Tries prefixes of 4 down to 1 characters; a database error ends the search.
	private String lookupIccByPrefix(String simNumber) {
		try {
			// Strips a leading '+', so "+3701234" becomes "3701234". An inner '+' becomes a space.
			String code = simNumber.trim().replace('+', ' ').trim();
			// Codes under 5 characters are never looked up.
			if (code.length() < 5) {
				return null;
			}
			// Longest prefix first: "37012..." tries "3701", then "370", "37" and "3". The first
			// match wins.
			for (int i = 4; i > 0; i--) {
				String key = code.substring(0, i);
				try {
					String icc = database.getIccByCountryCode(key);
					if (icc != null) {
						return icc;
					}
				} catch (SQLException e) {
					return null;
				}
			}
		} catch (Exception e) {
		}
		// Reached when no prefix matched, or when any other exception, such as a null SIM number,
		// was swallowed.
		return null;
	}
}
