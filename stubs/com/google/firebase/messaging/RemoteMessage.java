// Stand-in for Firebase Cloud Messaging's message (firebase-messaging, not served by any Maven registry).
package com.google.firebase.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** A push message: sender, data payload and an optional notification part. */
public class RemoteMessage implements Parcelable {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        this.notification = notification;
    }

    protected RemoteMessage(Parcel in) {
        from = in.readString();
        data = new HashMap<String, String>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            data.put(in.readString(), in.readString());
        }
        if (in.readInt() == 1) {
            notification = new Notification(in.readString(), in.readString(), in.readString());
        } else {
            notification = null;
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeInt(data.size());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        if (notification != null) {
            dest.writeInt(1);
            dest.writeString(notification.getTitle());
            dest.writeString(notification.getBody());
            dest.writeString(notification.getClickAction());
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            return new RemoteMessage(in);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };

    /** The notification part of a message. */
    public static class Notification {

        /**
         * This stub's notification keeps only a title, a body and a click action, unlike the
         * Firebase class, whose notification also gives other fields such as the icon, sound and
         * tag.
         */
        private final String title;
        private final String body;
        private final String clickAction;

        public Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
