// Stand-in for Google's GCM client library, which no registry serves: the service that turns
// GCM's registration and message intents into the callbacks below.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String error=intent.getStringExtra("error");
		// A recoverable SERVICE_NOT_AVAILABLE registers again at once in this stub, unlike the GCM
		// library, which schedules the retry with a backoff alarm.
		if("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			if("deleted_messages".equals(intent.getStringExtra("message_type")))
				onDeletedMessages(this, Integer.parseInt(intent.getStringExtra("total_deleted")));
			else
				onMessage(this, intent);
		} else if(intent.hasExtra("registration_id"))
			onRegistered(this, intent.getStringExtra("registration_id"));
		else if(intent.hasExtra("unregistered"))
			onUnregistered(this, intent.getStringExtra("unregistered"));
		else if(!"SERVICE_NOT_AVAILABLE".equals(error))
			onError(this, error);
		else if(onRecoverableError(this, error))
			GCMRegistrar.register(this, GCMRegistrar.senderId);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onDeletedMessages(Context context, int total);

	protected abstract void onError(Context context, String errorId);

	protected abstract boolean onRecoverableError(Context context, String errorId);

}
