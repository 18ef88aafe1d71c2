/*
 * Renders Entry items for the command lists, filling a name and a value text view in each row.
 */
package tinx.smscontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each entry's name and value in the given item layout.
 */
public class CommandAdapter extends ArrayAdapter<Entry> {
	
	private final int layout;

	public CommandAdapter(Context context, int layout, List<Entry> commands) {
		super(context, layout, commands);
		this.layout = layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused and only overwritten, so the layout must hold both text views;
		// a new row is inflated without being attached to the parent.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		
		Entry entry = getItem(position);
		((TextView) view.findViewById(R.id.textCommandName)).setText(entry.name);
		((TextView) view.findViewById(R.id.textCommandValue)).setText(entry.value);
		return view;
	}
}
