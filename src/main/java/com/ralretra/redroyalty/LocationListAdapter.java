/*
 * Binds an array of RRLocation to list rows, inflating location_row once per recycled view. The
 * adapter keeps its own array reference and overrides getCount and getItem to read it, so
 * setLocations can swap the data and notifyDataSetChanged redraws the rows from the new array.
 */
package com.ralretra.redroyalty;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class LocationListAdapter extends ArrayAdapter<RRLocation> {

	private Activity context;
	/**
	 * The array read by getView, getCount and getItem; it must not be null, since getCount reads
	 * its length.
	 */
	private RRLocation[] locations;

	public LocationListAdapter(Activity context, RRLocation[] locations) {
		super(context, R.layout.location_row, locations);
		this.context = context;
		this.locations = locations;
	}

	public void setLocations(RRLocation[] locs) {
		locations = locs;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Text views are looked up only when a new row is inflated; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.location_row, null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.distanceTextView = (TextView) rowView.findViewById(R.id.distanceTextView);
			viewHolder.nameTextView = (TextView) rowView.findViewById(R.id.locationNameTextView);
			viewHolder.cityTextView = (TextView) rowView.findViewById(R.id.cityTextView);
			viewHolder.phoneTextView = (TextView) rowView.findViewById(R.id.phoneTextView);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		RRLocation loc = locations[position];
		// The distance is shown as is with an mi suffix, so 2.5 becomes 2.5mi.
		holder.distanceTextView.setText(loc.distance + "mi");
		holder.nameTextView.setText(loc.restaurant_name);
		holder.cityTextView.setText(loc.city + ", " + loc.state);
		holder.phoneTextView.setText(loc.phone_number);

		return rowView;
	}

	static class ViewHolder {
		public TextView distanceTextView;
		public TextView nameTextView;
		public TextView cityTextView;
		public TextView phoneTextView;
	}

	@Override
	public int getCount() {
		return locations.length;
	}

	@Override
	public RRLocation getItem(int position) {
		return locations[position];
	}
}
