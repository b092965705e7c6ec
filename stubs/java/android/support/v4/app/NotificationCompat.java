// Stand-in for the support library's NotificationCompat (android.support.v4.app.NotificationCompat): its Builder
// fills a platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder b;

        /**
         * Wraps the platform Notification.Builder, which needs API 11 (setPriority API 16), while
         * the support Builder also works below them.
         */
        public Builder(Context context) { b = new Notification.Builder(context); }

        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }

        public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }

        public Builder setTicker(CharSequence ticker) { b.setTicker(ticker); return this; }

        public Builder setWhen(long when) { b.setWhen(when); return this; }

        public Builder setPriority(int priority) { b.setPriority(priority); return this; }

        public Builder setOngoing(boolean ongoing) { b.setOngoing(ongoing); return this; }

        public Builder setSound(Uri sound) { b.setSound(sound); return this; }

        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }

        public Notification build() { return b.build(); }
    }
}
