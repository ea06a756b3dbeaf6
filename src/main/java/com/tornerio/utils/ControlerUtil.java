/*
 * Resizes and repositions views by creating new LayoutParams of the same class as the view's
 * parent (LinearLayout, RelativeLayout or FrameLayout) and applying them. Each static helper does
 * this check and sets its own mix of size and margins. If the parent is any other type, the view
 * is left unchanged. Because the old params object is replaced, anything else it held is lost,
 * such as RelativeLayout rules or weight.
 */
package com.tornerio.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ControlerUtil {

	/**
	 * 根据父布局的类型（LinearLayout、RelativeLayout、FrameLayout）创建对应的LayoutParams，
	 * 设置控件的大小和位置
	 * 
	 * @param margin_left
	 *            距左边的距离（leftMargin）
	 * @param margin_top
	 *            距顶部的距离（topMargin）
	 * @param newWidth
	 *            控件的宽度
	 * @param newHeight
	 *            控件的高度（单位均为px）
	 */
	public static void setControlerSizeAndPosition(View view, int margin_left, int margin_top,
			int newWidth, int newHeight) {
		ViewGroup.LayoutParams serviceBarLayoutParams;
		// 第一步，获取该view的父布局
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		// 第二步，判断父布局的类型，并设置对应的LayoutParams
		if (LinearLayout.class.isInstance(viewGroup)) {
			// Example: passing (v, 10, 20, 100, 50) makes v 100×50 px, 10 px from the left and 20
			// px from the top. Its right and bottom margins stay 0 because the params are new.
			serviceBarLayoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
			((LinearLayout.LayoutParams) serviceBarLayoutParams).leftMargin = margin_left;
			((LinearLayout.LayoutParams) serviceBarLayoutParams).topMargin = margin_top;
			view.setLayoutParams(serviceBarLayoutParams);
		} else if (RelativeLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
			((RelativeLayout.LayoutParams) serviceBarLayoutParams).leftMargin = margin_left;
			((RelativeLayout.LayoutParams) serviceBarLayoutParams).topMargin = margin_top;
			view.setLayoutParams(serviceBarLayoutParams);
		} else if (FrameLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
			((FrameLayout.LayoutParams) serviceBarLayoutParams).leftMargin = margin_left;
			((FrameLayout.LayoutParams) serviceBarLayoutParams).topMargin = margin_top;
			view.setLayoutParams(serviceBarLayoutParams);
		}
	}

	/**
	 * Sets only the width and height, in px. Since fresh params are built, any earlier margins on
	 * the view are reset to 0.
	 */
	public static void setControlerSize(View view, int newWidth, int newHeight) {
		ViewGroup.LayoutParams serviceBarLayoutParams;
		// 第一步，获取该view的父布局
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		// 第二步，判断父布局的类型，并设置对应的LayoutParams
		if (LinearLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
			view.setLayoutParams(serviceBarLayoutParams);
		} else if (RelativeLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
			view.setLayoutParams(serviceBarLayoutParams);
		} else if (FrameLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
			view.setLayoutParams(serviceBarLayoutParams);
		}
	}

	/**
	 * 设置控件view的大小和四个方向的外边距
	 * 
	 * @param view
	 * @param newWidth
	 * @param newHeight
	 * @param margin_left
	 * @param margin_top
	 * @param margin_right
	 * @param margin_bottom
	 */
	public static void setControlerSizeAndMargin(View view, int newWidth, int newHeight,
			int margin_left, int margin_top, int margin_right, int margin_bottom) {
		ViewGroup.LayoutParams serviceBarLayoutParams;
		// 第一步，获取该view的父布局
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		// 第二步，判断父布局的类型，并设置对应的LayoutParams
		if (LinearLayout.class.isInstance(viewGroup)) {
			// All four margins are set in one call, in the order left, top, right, bottom.
			serviceBarLayoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
			((LinearLayout.LayoutParams) serviceBarLayoutParams).setMargins(margin_left,
					margin_top, margin_right, margin_bottom);
			view.setLayoutParams(serviceBarLayoutParams);
		} else if (RelativeLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
			((RelativeLayout.LayoutParams) serviceBarLayoutParams).setMargins(margin_left,
					margin_top, margin_right, margin_bottom);
			view.setLayoutParams(serviceBarLayoutParams);
		} else if (FrameLayout.class.isInstance(viewGroup)) {
			serviceBarLayoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
			((FrameLayout.LayoutParams) serviceBarLayoutParams).setMargins(margin_left,
					margin_top, margin_right, margin_bottom);
			view.setLayoutParams(serviceBarLayoutParams);
		}
	}

	/**
	 * 保持控件大小不变，将其底边距设为给定控件高度之和加上额外的高度
	 * 
	 * @param other_height
	 * @param view2
	 */
	public static void setControlerPosition(View view, int other_height, View... view2) {
		// Keeps the view's current width and height and sets only its bottom margin. Before the
		// first layout pass getWidth and getHeight return 0, so the view would collapse to 0×0.
		ViewGroup.LayoutParams preLayoutParams;
		int sumOfHeight = 0;
		int newWidth = view.getWidth();
		int newHeight = view.getHeight();
		// 第一步，获取该view的父布局
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		// 第二步，判断父布局的类型，并设置对应的LayoutParams
		if (LinearLayout.class.isInstance(viewGroup)) {
			// Example: two views 40 and 60 px tall with other_height 10 give a bottom margin of
			// 110. If no extra views are passed, the margin is just other_height.
			for (int i = 0; i < view2.length; i++) {
				sumOfHeight += view2[i].getHeight();
			}
			preLayoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
			((LinearLayout.LayoutParams) preLayoutParams).bottomMargin = sumOfHeight + other_height;
			view.setLayoutParams(preLayoutParams);
		} else if (RelativeLayout.class.isInstance(viewGroup)) {
			for (int i = 0; i < view2.length; i++) {
				sumOfHeight += view2[i].getHeight();
			}
			newWidth = view.getWidth();
			newHeight = view.getHeight();
			preLayoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
			((RelativeLayout.LayoutParams) preLayoutParams).bottomMargin = sumOfHeight
					+ other_height;
			view.setLayoutParams(preLayoutParams);
		} else if (FrameLayout.class.isInstance(viewGroup)) {
			for (int i = 0; i < view2.length; i++) {
				sumOfHeight += view2[i].getHeight();
			}
			newWidth = view.getWidth();
			newHeight = view.getHeight();
			preLayoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
			((FrameLayout.LayoutParams) preLayoutParams).bottomMargin = sumOfHeight + other_height;
			view.setLayoutParams(preLayoutParams);
		}
	}

	/**
	 * Needs view to have a parent, since getChildCount is called on it. If view is not found among
	 * the children, pos stays 0.
	 */
	public void moveUp(View view) {
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		int pos = 0;
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			if (view == viewGroup.getChildAt(i)) {
				pos = i;
				break;
			}
		}
		if (pos != count - 1) {
			viewGroup.getChildAt(pos + 1);
		}
	}
}
