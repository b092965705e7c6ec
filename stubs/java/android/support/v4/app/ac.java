// Stand-in for the support library's FragmentActivity under its shortened name (android.support.v4.app.ac).
package android.support.v4.app;

public class ac extends FragmentActivity {
}
