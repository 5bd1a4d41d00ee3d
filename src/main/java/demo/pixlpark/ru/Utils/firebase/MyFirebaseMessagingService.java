package demo.pixlpark.ru.Utils.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.MainActivity;
import demo.pixlpark.ru.R;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives FCM messages and token refreshes; data messages become local broadcasts,
 * notification-only messages become system notifications.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived (RemoteMessage remoteMessage)
    {
        
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        
        // A message carrying any data payload is always broadcast, even if it also has a
        // notification part; the notification branch runs only when the data map is empty.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            
            // Data payload is forwarded to the app as a local broadcast with the payload as JSON
            JSONObject json = new JSONObject();
            Set<String> keys = remoteMessage.getData().keySet();
            for (String key : keys)
            {
                // FCM data values are strings, so wrap normally yields the same string; a
                // JSONException for a key is swallowed and that key is left out of the JSON.
                Object value = remoteMessage.getData().get(key);
                Log.d(getClass().getSimpleName(),"Key: " + key + "  Value: " + value);
            	try
                {
            		json.put(key, JSONObject.wrap(value));
            	}
                catch (JSONException e)
                {
            	}
            }
            
            // Receivers must listen for the exact action "firebase_event" and read the "json"
            // string extra; the broadcast stays within this process.
            Intent intent = new Intent ("firebase_event");
            intent.putExtra ("json", json.toString());
            LocalBroadcastManager.getInstance (MyFirebaseMessagingService.this).sendBroadcast (intent);
        }
        else if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null)
        {
            // Simple notification without data payload
            RemoteMessage.Notification notification = remoteMessage.getNotification();
    
            Log.d(TAG, "Message Notification Body: " + notification.getBody());
            Log.d(TAG, "Message Notification Body: " + notification.getTitle());
            Log.d(TAG, "Message Notification Body: " + notification.getClickAction());
            // Only a message with a title gets here, as sendNotification picks the screen by it.
            sendNotification (notification.getBody(), notification.getTitle(), remoteMessage);
        }
    }
    
    @Override
    public void onNewToken (String refreshedToken)
    {
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        
        // Despite the name, the token is only stored in local settings, not sent over the network.
        sendRegistrationToServer(refreshedToken);
    }
    
    private void handleNow()
    {
        Log.d(TAG, "Short lived task is done.");
    }
    
    /**
     * Сохранение токена Firebase в настройках приложения
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer (String token)
    {
        Settings.getInstance().setFirebaseToken(token);
    }
    
    /**
     * Create and show a remoteMessage notification containing the received FCM remoteMessage.
     *
     * @param messageBody FCM remoteMessage body received.
     */
    private void sendNotification(String messageBody, String title, RemoteMessage remoteMessage)
    {
        Log.d(getClass().getSimpleName(),"firebase sendNotification");
        
        // The whole RemoteMessage is attached so MainActivity can read it back from the
        // "remoteMessage" extra.
        Intent intent = new Intent (this, MainActivity.class);
            intent.putExtra ("remoteMessage", remoteMessage);
        
        // FLAG_ONE_SHOT lets the pending intent fire once; its request code is the notification's
        // id below (2 comments, 3 news, 0 a title that is not posted), and FLAG_UPDATE_CURRENT puts
        // this message in it, so each notification opens its own screen and a newer one that
        // replaces an older one opens the newer message. FLAG_IMMUTABLE is the explicit
        // mutability that Android 12 and later require.
        int requestCode = title.contains ("Комментарии") ? 2 : title.contains ("Новости") ? 3 : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity (this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        
        String channelId = "fcm_default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder (this, channelId)
                        .setSmallIcon (R.mipmap.rounded_launch)
                        .setContentTitle (title)
                        .setContentText (messageBody)
                        .setAutoCancel (true)
                        .setSound (defaultSoundUri)
                        .setContentIntent (pendingIntent);
        
        NotificationManager notificationManager =
                (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
        
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The channel name is taken from the first title seen; creating a channel with an
            // existing id does not change its importance afterwards.
            NotificationChannel channel = new NotificationChannel (channelId,
                    title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel (channel);
        }
        
        
        // Only titles containing "Комментарии" or "Новости" are shown; any other title builds a
        // notification that is never posted.
        if (title.contains ("Комментарии"))
        {
            // A fixed id per category means a newer comment notification replaces the previous one
            // instead of stacking.
            notificationManager.notify (2 /* ID of commentaries */, notificationBuilder.build());
        }
        else if (title.contains ("Новости"))
        {
            notificationManager.notify (3 /* ID of news */, notificationBuilder.build());
        }
        
    }
}
