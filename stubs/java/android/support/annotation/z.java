// Stand-in for the support annotation @NonNull under its shortened name (android.support.annotation.z).
package android.support.annotation;

public @interface z {
}
