// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity):
// the FragmentActivity; its toolbar call hands on to the platform's action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * setSupportActionBar gives the toolbar to the platform's setActionBar, where the support library
 * wraps it in its own action bar.
 */
public class AppCompatActivity extends FragmentActivity {
    /** The toolbar becomes this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
