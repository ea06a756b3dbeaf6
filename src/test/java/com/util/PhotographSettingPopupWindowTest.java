package com.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotographSettingPopupWindowTest {

	private static void pickRow(View content, int listId, int row) {
		ListView list = (ListView) content.findViewById(listId);
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void singleBurstAndTimerModesGiveTheirCountAndDelay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotographSettingPopupWindow popup = new PhotographSettingPopupWindow(activity, 400, 300, true);
		View content = popup.getContentView();
		assertEquals(PhotographSettingPopupWindow.PhotographMode.SINGLE_PHOTOGRAPH, popup.getPhotographMode());
		assertEquals(1, popup.getMultiplePhotographCount());

		content.findViewById(R.id.multiple_photograph_setting).performClick();
		assertEquals(View.VISIBLE, content.findViewById(R.id.photograph_setting2).getVisibility());
		pickRow(content, R.id.photograph_count_list, 3);
		assertEquals(PhotographSettingPopupWindow.PhotographMode.MULTIPLE_PHOTOGRAPH, popup.getPhotographMode());
		assertEquals(5, popup.getMultiplePhotographCount());

		content.findViewById(R.id.back_multiple_photograph).performClick();
		content.findViewById(R.id.delay_photograph_setting).performClick();
		pickRow(content, R.id.photograph_delay_list, 1);
		assertEquals(PhotographSettingPopupWindow.PhotographMode.DELAY_PHOTOGRAPH, popup.getPhotographMode());
		assertEquals(6000, popup.getDelay());

		content.findViewById(R.id.photograph).performClick();
		assertEquals(PhotographSettingPopupWindow.PhotographMode.SINGLE_PHOTOGRAPH, popup.getPhotographMode());
		assertEquals(1, popup.getMultiplePhotographCount());
	}
}
