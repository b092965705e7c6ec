// Stand-in for the support library's FragmentTransaction under its shortened name (android.support.v4.app.al).
package android.support.v4.app;

public class al extends FragmentTransaction {
    al(FragmentManager m, android.app.FragmentTransaction t) { super(m, t); }
}
