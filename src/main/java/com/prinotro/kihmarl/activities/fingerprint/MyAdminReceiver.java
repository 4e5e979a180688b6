/*
 * An empty device-admin receiver that names the component for admin rights.
 */
package com.prinotro.kihmarl.activities.fingerprint;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver
{
    public MyAdminReceiver()
    {
        super();
    }
}
