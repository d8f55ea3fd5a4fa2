/* Stand-in for Firebase Cloud Messaging's message: a() is the sender, b() the notification
 * (null when the message carries only data). */
package com.google.firebase.messaging;

public final class a_2 {
    private final String from;
    private final Notification notification;

    public a_2(String from, String body) {
        this.from = from;
        this.notification = body == null ? null : new Notification(body);
    }

    public String a() {
        return from;
    }

    public Notification b() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The body. */
        public String a() {
            return body;
        }
    }
}
