/*
 * Handles Google Cloud Messaging callbacks. A registration stores its id in a static
 * MobileActivity field. Each message that has a "message" extra raises a shared counter, stores
 * its extras joined into one string, and then posts a notification. Tapping that notification
 * opens Main with the same five extras. The unregistration, deleted-message and error callbacks do
 * nothing.
 */
package com.peldavex.beacon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.securenettech.mobile.MobileActivity;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Only the latest registration id is kept, because each registration overwrites this
		// static field.
		MobileActivity.regId=registrationId;
		Log.d("SecureNet","registrationId="+registrationId);
		
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		
	}
	

	@Override
	protected void onMessage(Context context, Intent intent) {
		// A message without a "message" extra is ignored: the counter does not change and no
		// notification is posted.
		if(intent.getStringExtra("message")!=null)
		{
			try
			{
				MobileActivity.messageCount++;
				// Joins five extras with "|", and an absent extra becomes the text "null", so
				// message "hi" with only i="7" gives "hi|7|null|null|null".
				MobileActivity.messageStr=intent.getStringExtra("message")+"|"+intent.getStringExtra("i")+"|"+intent.getStringExtra("k")+"|"+intent.getStringExtra("t")+"|"+intent.getStringExtra("v");
			}
			catch (Exception ex)
			{
				
			}
	        // This call sits outside the try, so the notification is still posted if updating the
	        // static fields throws.
	        generateNotification(context, intent);
		}
		
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		
	}

	@Override
	public void onError(Context context, String errorId) {
		
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// Returning false tells the GCM library not to retry after a recoverable error.
		return false;
	}
	
    private static void generateNotification(Context context, Intent intent) {
        int icon = R.drawable.icon;
        long when = System.currentTimeMillis();
        String message=intent.getStringExtra("message");
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        String title = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, Main.class);
        // set intent so it does not start a new activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("message",intent.getStringExtra("message"));
        notificationIntent.putExtra("i",intent.getStringExtra("i"));
        notificationIntent.putExtra("k",intent.getStringExtra("k"));
        notificationIntent.putExtra("t",intent.getStringExtra("t"));
        notificationIntent.putExtra("v",intent.getStringExtra("v"));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of the newest message.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Because the id is always 0, each new message replaces the previous notification instead
        // of adding another.
        notificationManager.notify(0, notification);
}

}
