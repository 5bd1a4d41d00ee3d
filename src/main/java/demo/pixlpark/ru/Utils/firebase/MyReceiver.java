/*
 * A broadcast receiver whose onReceive takes the context and intent and acts on neither.
 */
package demo.pixlpark.ru.Utils.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver
{
    
    @Override
    public void onReceive (Context context, Intent intent)
    {
    }
}
