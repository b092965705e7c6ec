// Stand-in for the support annotation @Nullable under its shortened name (android.support.annotation.aa).
package android.support.annotation;

public @interface aa {
}
