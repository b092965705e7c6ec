// Stand-in for the support library's AppCompatActivity under its shortened name (android.support.v7.app.f):
// the FragmentActivity; its toolbar call hands on to the platform's action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class f extends FragmentActivity {
    /** setSupportActionBar: the toolbar becomes this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
