// Stands in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity (a
// FragmentActivity with a SlidingMenu). The behind view is put in the window's decor view, over the content, so
// the activity's findViewById (and fragment transactions) reach its views.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.removeAllViews();
		getLayoutInflater().inflate(layoutResID, slidingMenu);
		if (slidingMenu.getParent() == null) {
			((ViewGroup) getWindow().getDecorView()).addView(slidingMenu);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		slidingMenu.onWindowTouch(ev);
		return super.dispatchTouchEvent(ev);
	}
}
