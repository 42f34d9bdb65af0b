/*
 * Handles push broadcasts. A title containing the marker text is forwarded as a local broadcast;
 * otherwise a tapped notification opens the main screen.
 */
package com.alsavo.zbpt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class BaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only the notification title is read; other extras play no part in the decision.
        String content = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        // A notification title containing "抢走" is re-broadcast on "com.alsavo.state" instead of
        // opening anything, even when the user tapped it.
        if (content != null && !content.equals("") && content.contains("抢走")) {
            Intent intent1=new Intent("com.alsavo.state");
            context.sendBroadcast(intent1);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            Intent intent1=new Intent(context,MainAty.class);
            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
