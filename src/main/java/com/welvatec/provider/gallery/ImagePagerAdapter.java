/*
 * Supplies pager pages for a list of rental house images. Each page inflates a layout, loads its
 * image URL into a NetworkImageView through the ImageLoader taken from RequestManager, shows a
 * tick on the cover image, and hides its spinner once a bitmap or an error arrives. The page
 * object is the inflated view itself, so isViewFromObject compares views with equals and
 * destroyItem removes that view. Page state is not saved, and getItemPosition reports every page
 * as changed.
 */
package com.welvatec.provider.gallery;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.NetworkImageView;
import com.welvatec.provider.R;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImageModel;

import java.util.List;

/**
 * Pager adapter for image gallery
 */
public class ImagePagerAdapter extends PagerAdapter {

	private List<RentalHouseImageModel> images;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public ImagePagerAdapter(Context context, List<RentalHouseImageModel> images) {
		this.images = images;
		inflater = LayoutInflater.from(context);
		imageLoader = RequestManager.getInstance(context).getImageLoader();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageLayout = inflater.inflate(R.layout.listitem_pager_image, container,
				false);
		assert pageLayout != null;
		NetworkImageView imageView = (NetworkImageView) pageLayout.findViewById(R.id.img_house);
		RentalHouseImageModel image = images.get(position);
		String url = image.getImageUrl();
		imageView.setImageUrl(url, imageLoader);
		container.addView(pageLayout, 0);

		ImageView coverTick = (ImageView) pageLayout.findViewById(R.id.img_check);
		if(image.isCoverImage()){
			coverTick.setImageResource(R.drawable.icn_select_tick);
		}else{
			// Resource 0 clears the tick, so a recycled or reused image view does not keep a stale
			// mark on non-cover pages.
			coverTick.setImageResource(0);
		}

		final ProgressBar progressBar = (ProgressBar) pageLayout.findViewById(R.id.progressBar);
		// This second request for the same URL only tracks completion for the spinner. Volley can
		// call onResponse at once with a null bitmap when the image is not cached, so the spinner
		// hides only when a bitmap is present.
		imageLoader.get(url, new ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});

		return pageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null together with the empty restoreState means no pager state survives
		// recreation.
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so the pages
		// pick up changed cover flags or URLs.
		return POSITION_NONE;
	}

}
