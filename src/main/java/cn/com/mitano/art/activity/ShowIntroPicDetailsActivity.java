/*
 * Reads the serialized item from its launching intent into a field, then centers the activity
 * window on the screen.
 */
package cn.com.mitano.art.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;

import cn.com.mitano.art.model.Item;

public class ShowIntroPicDetailsActivity extends Activity {
	private Item item;
	private Bitmap image;
	@SuppressWarnings("unused")
	private String result;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 	    this.initData();
		this.getWindow().setGravity(Gravity.CENTER);
	}
	private void initData() {
		Intent cin = getIntent();
		// A missing item extra leaves the field null.
		item = (Item)cin.getSerializableExtra("item");
 	}
}
