// Stand-in for Google's GCM client library and the GCM service, which no registry serves:
// register answers at once, as the service would, with a registration id for this app.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	static String senderId;

	public static void register(Context context, String senderId) {
		GCMRegistrar.senderId=senderId;
		String app=context.getPackageName();
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app).addCategory(app)
				.putExtra("registration_id", UUID.nameUUIDFromBytes((senderId+"/"+app).getBytes()).toString()));
	}

}
