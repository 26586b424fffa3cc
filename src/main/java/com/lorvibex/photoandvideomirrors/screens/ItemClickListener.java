/*
 * Opens ImageDisplayScreen for a tapped grid cell and passes the item's file path under the
 * "image" extra.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final LocalPhotoList owner;
	final Context context;
	ItemClickListener(LocalPhotoList owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent i = new Intent(
		context, ImageDisplayScreen.class);
		// The position indexes owner.items, so that list must match what the grid's adapter shows;
		// refresh builds the adapter from the same list.
		i.putExtra("image", owner.items.get(position).path);
		context.startActivity(i);
	}
	
}
