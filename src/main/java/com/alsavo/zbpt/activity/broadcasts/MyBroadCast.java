/*
 * Opens the package installer for download/zbpt.apk on external storage whenever a broadcast
 * reaches this receiver. FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
 * activity.
 */
package com.alsavo.zbpt.activity.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class MyBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/download/zbpt.apk")), "application/vnd.android.package-archive");
		  context.startActivity(i);

	}

}
