/*
 * Opens the indicator screen whenever this receiver gets a broadcast, tagging the launch intent
 * with the extra AGSP_TYPE set to "FROM ALARM" and limiting it to this app's package.
 */
package pririfen.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

public class BroadCastAlarmReceiver extends BroadcastReceiver {

    PowerManager.WakeLock mWakeLock = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Relance l'ecran des indicateurs a la reception de l'alarme
        Intent activityIntent = new Intent(context, IndicateursScreenActivity.class);
        Bundle b = new Bundle();
        b.putString("AGSP_TYPE", "FROM ALARM");
        activityIntent.setPackage("pririfen.mobile");
        activityIntent.putExtras(b);
        activityIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity; with
        // SINGLE_TOP, an instance already on top gets the intent through onNewIntent instead of
        // being recreated.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Log.d("AGSP XXX BroadCastAlarmReceiver", "****XXX context.startActivity(activityIntent);");
        context.startActivity(activityIntent);
    }
}
