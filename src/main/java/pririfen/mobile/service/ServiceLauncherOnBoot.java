/*
 * Broadcast receiver that starts PririfenService, named by its class name and package, whenever a
 * broadcast arrives.
 */
package pririfen.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceLauncherOnBoot extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent service = new Intent(PririfenService.class.getName());
        // Setting the package makes the intent explicit, which recent Android requires for
        // startService.
        service.setPackage( "pririfen.mobile" );
        context.startService( service );
	}

}
