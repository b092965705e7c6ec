// Stand-in for the support library's AppCompatActivity under its shortened name (android.support.v7.app.f):
// no action bar compat is used, so it is the FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class f extends FragmentActivity {
}
