/*
 * Full-screen viewer of a downloaded promo image (PromoDialog.openImageViewer): the intent
 * carries the promoted game's link and the image file; a tap opens the link and closes the viewer.
 */
package com.app.engine.plugins.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import strings.StringTable;

public class ImageViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url = getIntent().getStringExtra(StringTable.strings[21]);
		String path = getIntent().getStringExtra(StringTable.strings[22]);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		setContentView(imageView);
	}
}
