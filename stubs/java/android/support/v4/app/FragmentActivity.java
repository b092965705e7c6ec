// Stand-in for the support library's FragmentActivity (android.support.v4.app.FragmentActivity): a platform
// Activity whose support FragmentManager (getSupportFragmentManager) wraps getFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragments;

    /**
     * Wraps the platform manager, unlike the support library's separate one.
     */
    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) fragments = new FragmentManager(getFragmentManager());
        return fragments;
    }
}
