/*
 * Logs the sender, the data payload and the notification title and body of each incoming Firebase
 * Cloud Messaging message, and does nothing else with it.
 */
package britebex.cosysaykeyboard.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "On message receive : " + remoteMessage.getFrom());
        Log.d("FirebaseMessageService", "message data: " + remoteMessage.getData());
        // getNotification() is null for data-only messages; the catch swallows the resulting
        // failure, so only this log line is skipped.
        try {
            Log.d("FirebaseMessageService", "message full: " + remoteMessage.getNotification().getTitle() + "/" + remoteMessage.getNotification().getBody());
        } catch (Exception e) {
            // ignore
        }
    }

}
