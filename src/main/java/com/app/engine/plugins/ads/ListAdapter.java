/*
 * Adapter of the promo list: one image per promo (SettingsHolder), the picture its title names,
 * downloaded once into the cache dir on a worker thread; a tap reports the item's position.
 */
package com.app.engine.plugins.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.net.HttpUtil;
import app.promo.ImageViewHolder;
import app.promo.SettingsHolder;

/**
 * Binds a list of SettingsHolder promos to bare ImageViews. Each bind fetches the picture from the
 * URL in the promo's title on a new thread, caches it as a file in the cache directory, decodes it
 * and posts it back to the view. Taps go to the optional OnItemClickListener.
 */
public class ListAdapter extends RecyclerView.Adapter<ImageViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private List<SettingsHolder> promos;
	private OnItemClickListener listener;

	public ListAdapter(Context context, List<SettingsHolder> promos) {
		this.context = context;
		this.promos = promos;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setAdjustViewBounds(true);
		ImageViewHolder holder = new ImageViewHolder(imageView);
		holder.setImageView(imageView);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ImageViewHolder holder, int position) {
		final ImageView imageView = holder.getImageView();
		final SettingsHolder promo = promos.get(position);
		// The tag lets the download callback tell whether this view was rebound to another promo
		// meanwhile.
		imageView.setTag(promo);
		imageView.setContentDescription(promo.getTitle());
		// Clearing first keeps a recycled view from showing the previous promo's image while the
		// new one loads.
		imageView.setImageBitmap(null);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getAdapterPosition is read at tap time, so the position is current even if items
				// shifted after binding.
				if (listener != null)
					listener.onItemClick(view, holder.getAdapterPosition());
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String imageUrl = promo.getTitle();
					File file = new File(context.getCacheDir(), HttpUtil.fileNameFromUrl(imageUrl));
					// The file name is derived from the URL, so the download happens only once per
					// URL, and later binds decode the cached file.
					if (!file.exists())
						HttpUtil.downloadViaHttpClient(file, imageUrl);
					final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					imageView.post(new Runnable() {
						@Override
						public void run() {
							// Identity check: if the view now holds another promo, the stale
							// bitmap is dropped.
							if (imageView.getTag() == promo)
								imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// A failed download or decode is only printed, and the view stays blank.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public int getItemCount() {
		return promos.size();
	}
}
