// Stand-in for the support library's FragmentActivity (android.support.v4.app.FragmentActivity): a platform
// Activity whose support FragmentManager (getSupportFragmentManager, shortened j()) wraps getFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private ag fragments;

    public ag getSupportFragmentManager() {
        if (fragments == null) fragments = new ag(getFragmentManager());
        return fragments;
    }

    public ag j() { return getSupportFragmentManager(); }
}
