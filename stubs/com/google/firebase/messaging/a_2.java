/* Stand-in for Firebase Cloud Messaging's message: a() is the sender, b() the notification. */
package com.google.firebase.messaging;

public final class a_2 {
    private final String from;
    private final Notification notification;

    public a_2(String from, String body) {
        this.from = from;
        this.notification = new Notification(body);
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
