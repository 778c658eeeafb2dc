/*
 * Activity opened from notifications, which stores itself in the static me field before base setup
 * runs.
 */
package com.peldavex.beacon;

import android.os.Bundle;

import com.securenettech.mobile.MobileActivity;

public class Main extends MobileActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Main.me=this;
		super.onCreate(savedInstanceState);
	}

}
