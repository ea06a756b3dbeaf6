/*
 * A popup for photo-taking settings, built from three stacked panels in one inflated layout: the
 * first panel offers single, multiple and delayed shooting, the second lists shot counts, and the
 * third lists delays. The click listeners change the shared mode fields, highlight the chosen
 * entry, and show one panel while hiding the other two. The back buttons and dismissal return to
 * the first panel. Callers read the result through the three getters, which combine the mode
 * fields with the two adapters' selections.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welterix.technology.pnj_sky.R;
import com.util.list.DelayPhotographAdapter;
import com.util.list.MultiplePhotographAdapter;

import java.util.ArrayList;

public class PhotographSettingPopupWindow extends PopupWindow {
	private Context context;
	private View contentView;

	private LinearLayout photographSetting1;
	private LinearLayout photographSetting2;
	private LinearLayout photographSetting3;
	private LinearLayout backMultiplePhotographSetting;
	private LinearLayout backDelayPhotographSetting;
	private LinearLayout multiplePhotographSettingButton;
	private LinearLayout delayPhotographSettingButton;
	private LinearLayout photograph;
	private ListView countList;
	private ListView delayList;
	private DelayPhotographAdapter mDelayPhotographAdapter;
	private MultiplePhotographAdapter mMultiplePhotographAdapter;
	public enum PhotographMode {
		SINGLE_PHOTOGRAPH, MULTIPLE_PHOTOGRAPH, DELAY_PHOTOGRAPH
	}

	/**
	 * Starts as SINGLE_PHOTOGRAPH and is changed only by the three option listeners.
	 */
	private PhotographMode mPhotographMode;
	/**
	 * Set true by the multiple and delay buttons and false by the single button; it decides
	 * whether getMultiplePhotographCount asks the count adapter or returns 1.
	 */
	private boolean multiplePhotographFlag;
	private int multiplePhotographCount;
	/**
	 * These are the shot counts offered in the second panel; init copies them into the count
	 * adapter in this order.
	 */
	private final Integer[] photoCounts = { 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/**
	 * These are the options for the third panel, copied in this order into the delay adapter.
	 */
	private Integer[] delayTimes = new Integer[] { 3000, 6000, 10000 };
	private int delayTime;
	private CheckBox photographCheckBox;

	public PhotographSettingPopupWindow(Context context, int width, int height,
			boolean focusable) {
		mPhotographMode = PhotographMode.SINGLE_PHOTOGRAPH;
		multiplePhotographFlag = false;
		multiplePhotographCount = 1;
		delayTime = 0;
		this.context = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		contentView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.photograph_setting,
				null);
		this.setContentView(contentView);

		this.setWidth(width);
		// 设置弹出窗体的高
		this.setHeight(height);
		this.setFocusable(focusable);

		// init sets adapters on countList and delayList, which viewInit looks up, so viewInit must
		// run first.
		viewInit();
		init();
		// Dismissal only resets which panel is showing; the mode, the flag and the highlights
		// carry over to the next showing.
		setOnDismissListener(mDismissListener);
	}

	private OnDismissListener mDismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			photographSetting3.setVisibility(View.GONE);
			photographSetting2.setVisibility(View.GONE);
			photographSetting1.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener photographOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			multiplePhotographFlag = false;
			mPhotographMode = PhotographMode.SINGLE_PHOTOGRAPH;
			// Full alpha marks the selected entry; alpha 0 on the same RGB clears the highlight
			// from the other two.
			photograph.setBackgroundColor(Color.argb(255, 232, 53, 29));
			multiplePhotographSettingButton.setBackgroundColor(Color.argb(0,
					232, 53, 29));
			delayPhotographSettingButton.setBackgroundColor(Color.argb(0, 232,
					53, 29));
		}
	};

	private View.OnClickListener delayPhotographSettingButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photograph.setBackgroundColor(Color.argb(0, 232, 53, 29));
			multiplePhotographSettingButton.setBackgroundColor(Color.argb(0,
					232, 53, 29));
			delayPhotographSettingButton.setBackgroundColor(Color.argb(255,
					232, 53, 29));
			photographSetting3.setVisibility(View.VISIBLE);
			photographSetting2.setVisibility(View.GONE);
			photographSetting1.setVisibility(View.GONE);
			mPhotographMode = PhotographMode.DELAY_PHOTOGRAPH;
			// The flag is set here as well, so in delay mode getMultiplePhotographCount reads the
			// count adapter instead of returning 1.
			multiplePhotographFlag = true;
		}
	};

	private View.OnClickListener multiplePhotographSettingButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photograph.setBackgroundColor(Color.argb(0, 232, 53, 29));
			multiplePhotographSettingButton.setBackgroundColor(Color.argb(255,
					232, 53, 29));
			delayPhotographSettingButton.setBackgroundColor(Color.argb(0, 232,
					53, 29));
			photographSetting3.setVisibility(View.GONE);
			photographSetting2.setVisibility(View.VISIBLE);
			photographSetting1.setVisibility(View.GONE);
			mPhotographMode = PhotographMode.MULTIPLE_PHOTOGRAPH;
			multiplePhotographFlag = true;
		}
	};

	/**
	 * Both back buttons share this listener; it changes only which panel is visible, so the chosen
	 * mode and highlight stay as they are.
	 */
	private View.OnClickListener backPhotographSettingOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photographSetting3.setVisibility(View.GONE);
			photographSetting2.setVisibility(View.GONE);
			photographSetting1.setVisibility(View.VISIBLE);
		}
	};

	private void viewInit() {
		photographSetting1 = (LinearLayout) contentView
				.findViewById(R.id.photograph_setting1);
		photograph = (LinearLayout) contentView.findViewById(R.id.photograph);
		multiplePhotographSettingButton = (LinearLayout) contentView
				.findViewById(R.id.multiple_photograph_setting);
		photographSetting2 = (LinearLayout) contentView
				.findViewById(R.id.photograph_setting2);
		backMultiplePhotographSetting = (LinearLayout) contentView
				.findViewById(R.id.back_multiple_photograph);
		countList = (ListView) contentView
				.findViewById(R.id.photograph_count_list);
		delayPhotographSettingButton = (LinearLayout) contentView
				.findViewById(R.id.delay_photograph_setting);
		photographSetting3 = (LinearLayout) contentView
				.findViewById(R.id.photograph_setting3);
		backDelayPhotographSetting = (LinearLayout) contentView
				.findViewById(R.id.back_delay_photograph);
		delayList = (ListView) contentView
				.findViewById(R.id.photograph_delay_list);
		photograph.setOnClickListener(photographOnClickListener);
		multiplePhotographSettingButton
				.setOnClickListener(multiplePhotographSettingButtonOnClickListener);
		backMultiplePhotographSetting
				.setOnClickListener(backPhotographSettingOnClickListener);
		delayPhotographSettingButton
				.setOnClickListener(delayPhotographSettingButtonOnClickListener);
		backDelayPhotographSetting
				.setOnClickListener(backPhotographSettingOnClickListener);
		// Start on the first panel; the same three visibility calls appear wherever the popup
		// returns there.
		photographSetting3.setVisibility(View.GONE);
		photographSetting2.setVisibility(View.GONE);
		photographSetting1.setVisibility(View.VISIBLE);
	}

	private void init() {
		ArrayList<Integer> counts = new ArrayList<Integer>();
		// Index i always equals the list size at this point, so add(i, ...) appends; counts ends
		// up as 2 through 10 in order.
		for (int i = 0; i < photoCounts.length; i++) {
			counts.add(i, photoCounts[i]);
		}
		mMultiplePhotographAdapter = new MultiplePhotographAdapter(context, counts);
		countList.setAdapter(mMultiplePhotographAdapter);

		ArrayList<Integer> delays = new ArrayList<Integer>();
		for (int i = 0; i < delayTimes.length; i++) {
			delays.add(i, delayTimes[i]);
		}
		mDelayPhotographAdapter = new DelayPhotographAdapter(context, delays);
		delayList.setAdapter(mDelayPhotographAdapter);

	}

	private void setMultiplePhotograph(int n) {
		multiplePhotographCount = n;
	}

	/**
	 * For example, after the single button this returns 1; after the multiple or delay button it
	 * returns whatever the count adapter reports as selected.
	 */
	public int getMultiplePhotographCount() {
		return multiplePhotographFlag ? mMultiplePhotographAdapter
				.getSelected() : 1;
	}

	public PhotographMode getPhotographMode() {
		return mPhotographMode;
	}

	/**
	 * Returns the delay adapter's selection in every mode; only getPhotographMode tells whether a
	 * delay applies.
	 */
	public int getDelay() {
		return mDelayPhotographAdapter.getSelected();
	}
}
