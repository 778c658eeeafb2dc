/*
 * Tests the Beacon app's GCM handling under Robolectric. Each push is sent as a RECEIVE broadcast,
 * and runService then turns it into a run of GCMIntentService. The tests then check the static
 * fields of MobileActivity and the notification that was posted. Those statics outlive each test,
 * so reset clears them before every test.
 */
package com.peldavex.beacon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.securenettech.mobile.MobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

	/**
	 * The messageStr checks show the extras joined with | in this order, with null for a key the
	 * push left out.
	 */
	static final String[] KEYS={"message", "i", "k", "t", "v"};

	Application app=RuntimeEnvironment.getApplication();
	/**
	 * The shadow records every notification posted, so tests can count and inspect them.
	 */
	ShadowNotificationManager notifications=shadowOf((NotificationManager)app.getSystemService(Application.NOTIFICATION_SERVICE));

	@Before
	public void reset() {
		MobileActivity.regId=null;
		MobileActivity.messageCount=0;
		MobileActivity.messageStr=null;
	}

	// Hands the broadcasts sent so far to their receivers, then runs the service they started, as the host would.
	void runService() {
		// Idling the main looper first lets the receivers handle the broadcast and start the
		// service, so getNextStartedService has an intent to build from.
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Idling every looper runs the work the service posted to its own looper before the
		// asserts read its results.
		for(Looper looper:ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
	}

	// Delivers a push whose extras are the given keys, each with the value key+n.
	void push(String n, String... keys) {
		// setPackage keeps the broadcast within this app's receivers.
		Intent intent=new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		for(String key:keys)
			intent.putExtra(key, key+n);
		app.sendBroadcast(intent);
		runService();
	}

	@Test
	public void launchRegisters() {
		Main main=Robolectric.buildActivity(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		assertSame(main, MobileActivity.me);
		// The registration broadcast sent during onCreate reaches the service only once runService
		// runs.
		runService();
		assertNotNull(MobileActivity.regId);
	}

	@Test
	public void pushNotifiesAndReplaces() {
		push("1", KEYS);
		// This push leaves out "v", which is why messageStr ends in null.
		push("2", "message", "i", "k", "t");
		assertEquals(2, MobileActivity.messageCount);
		assertEquals("message2|i2|k2|t2|null", MobileActivity.messageStr);
		// A count of 1 after two pushes shows that the second notification replaced the first.
		assertEquals(1, notifications.size());
		Notification notification=notifications.getNotification(0);
		assertEquals("message2", notification.tickerText);
		assertEquals("Beacon", shadowOf(notification).getContentTitle());
		assertEquals("message2", shadowOf(notification).getContentText());
		assertEquals(R.drawable.icon, notification.icon);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags&Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE, notification.defaults);
	}

	@Test
	public void tapOpensMainWithLatestPush() throws Exception {
		push("1", KEYS);
		push("2", KEYS);
		// Sending the content intent acts as a tap on the notification.
		notifications.getNotification(0).contentIntent.send();
		Intent opened=shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), opened.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, opened.getFlags()&Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Every extra carries suffix 2, so the tap opens the second push, not the first.
		for(String key:KEYS)
			assertEquals(key+"2", opened.getStringExtra(key));
	}

	@Test
	public void pushWithoutMessageIsDropped() {
		push("1", "i", "k", "t", "v");
		assertEquals(0, MobileActivity.messageCount);
		assertNull(MobileActivity.messageStr);
		assertEquals(0, notifications.size());
	}

	@Test
	public void serviceNotAvailableAsksForNoNewRegistration() {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		runService();
		// Only the test's own broadcast is recorded; a new registration would make the count 2.
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}
}
