/*
 * Shows a fixed about screen: the app name as a title and a one-paragraph description below it, on
 * the background from style.SetFondo. The views are built in code, and the screen does nothing
 * else.
 */
package com.wellaro.tesla;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;

import com.wellaro.style.style;

/**
 * About screen: the app's name and what it does.
 */
public class WellaRo extends ActionBarActivity {
	style stylecomponents = new style();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		linearMain.addView(stylecomponents.CreateTitleView(getString(R.string.app_name), 40, this));
		linearMain.addView(stylecomponents.CreateTxtView("WellaRo: a formula calculator for students. It solves each formula for any of its variables, with unit prefixes, plots it, keeps homework drafts and browses more formulas in the cloud.", 20, this));
		setContentView(stylecomponents.SetFondo(linearMain));
	}
}
