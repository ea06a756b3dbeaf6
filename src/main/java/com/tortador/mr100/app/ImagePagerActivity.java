/*
 * Shows a list of image file paths from the intent as swipeable full-screen pages, starting at the
 * given index or at the page saved before recreation. Each page loads its file with Glide into an
 * ImageView wrapped by a PhotoViewAttacher, whose tap listener closes the screen. A text indicator
 * is filled with the 1-based page number and the total on each page change.
 */
package com.tortador.mr100.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.view.HackyViewPager;
import com.tortador.mr100.view.PhotoViewAttacher;
import com.tortador.mr100_demo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity{
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/**
	 * Bundle key for the page shown when the activity was last saved.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		
		TachApplication.getInstance().addActivity(this);
		
		// The index defaults to the first page, and a saved page comes before the intent's. A
		// missing list gives an empty pager, as getCount returns 0 for null.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		
		mPager = (HackyViewPager) findViewById(R.id.hacky_view_pager);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(urls, width, height);
		mPager.setAdapter(mAdapter);
		
		indicator = (TextView) findViewById(R.id.indicator);
		// The first text always shows page 1 of the total; later text comes from the listener.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int j) { }
			@Override
			public void onPageSelected(int position) {
				// position + 1 turns the zero-based page into the shown number: page 0 of 5 is
				// shown as 1 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}
			@Override
			public void onPageScrollStateChanged(int i) { }
		});
		// Called after the adapter and the listener are set, so the pager has pages to move to.
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current page so a recreated activity reopens at it instead of the intent's
		// index.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
	
	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Holds the attacher of the page created most recently; the pager may build a neighbouring
		 * page ahead of time, so this need not belong to the visible page.
		 */
		private PhotoViewAttacher mAttacher;
		private ArrayList<String> fileList;
		private int width;
		private int height;
		
		public ImagePagerAdapter(ArrayList<String> fileList, int width, int height) {
			this.fileList = fileList;
			this.width = width;
			this.height = height;
		}
		
		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without a parent and added to the container by hand; the
			// returned view doubles as the page's key in isViewFromObject.
			View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_image_pager, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.title_img);
			mAttacher = new PhotoViewAttacher(imageView);
			// Keep this page's attacher for the asynchronous load callback
			final PhotoViewAttacher attacher = mAttacher;
			mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			
			// Disk caching is off, so each time a page is built its file is read again; fitCenter
			// scales the picture to fit inside the view.
			Glide.with(ImagePagerActivity.this)
			.load(Uri.fromFile(new File(fileList.get(position))))
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.fitCenter()						
			.into(new GlideDrawableImageViewTarget(imageView) {
				@Override
				public void onResourceReady(GlideDrawable drawable,GlideAnimation anim) {
					super.onResourceReady(drawable, anim);
					// Runs once the drawable is set on this page's view, so its own attacher is
					// refreshed against the loaded image.
					attacher.update();
				} 
			});
			
			container.addView(view);
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view this page returned from instantiateItem.
			View view = (View) object;
			container.removeView(view);
		}

	}
}
