// Stands in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (a menu that slides in
// beside the activity's content). Here the menu lies over the content at its side of the window, as wide as the
// window less the behind offset; toggle() or a sideways swipe shows or hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int mode;
	private int touchModeAbove;
	private float fadeDegree;
	private int behindOffset;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
		// 菜单上的触摸不落到下面的内容上
		setClickable(true);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		setVisibility(GONE);
	}

	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		requestLayout();
	}

	private boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		setAlpha(1 - fadeDegree);
		animate().alpha(1);
	}

	/** 窗口上的每个触摸事件：横向滑过屏幕五分之一宽度时打开（全屏触摸模式下）或关闭菜单 */
	public void onWindowTouch(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) < getResources().getDisplayMetrics().widthPixels / 5 || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
				return;
			}
			// 菜单在右边时向左滑打开
			boolean open = (dx < 0) == (mode == RIGHT);
			if (open != isMenuShowing() && (!open || touchModeAbove == TOUCHMODE_FULLSCREEN)) {
				toggle();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
