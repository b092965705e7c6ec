// Stand-in for the support library's NotificationCompat (android.support.v4.app.NotificationCompat): its Builder
// fills a platform Notification.Builder. Shortened setters: a(CharSequence) title, b(CharSequence) text,
// a(PendingIntent) content intent, e(CharSequence) ticker, d(int) priority, c(boolean) ongoing,
// a(int) small icon; c() builds.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context) { b = new Notification.Builder(context); }

        public Builder a(CharSequence title) { b.setContentTitle(title); return this; }

        public Builder b(CharSequence text) { b.setContentText(text); return this; }

        public Builder a(PendingIntent intent) { b.setContentIntent(intent); return this; }

        public Builder e(CharSequence ticker) { b.setTicker(ticker); return this; }

        public Builder setWhen(long when) { b.setWhen(when); return this; }

        public Builder d(int priority) { b.setPriority(priority); return this; }

        public Builder c(boolean ongoing) { b.setOngoing(ongoing); return this; }

        public Builder setSound(Uri sound) { b.setSound(sound); return this; }

        public Builder a(int icon) { b.setSmallIcon(icon); return this; }

        public Notification c() { return b.build(); }
    }
}
