package com.securenettech.mobile;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

public class MobileActivity extends Activity {

	// The GCM sender id: the number of the Google API project that sends the pushes.
	public static final String SENDER_ID="123456789012";

	public static MobileActivity me;
	public static String regId;
	public static int messageCount;
	public static String messageStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GCMRegistrar.register(me, SENDER_ID);
	}

}
