// Stand-in for the support annotation @NonNull (android.support.annotation.NonNull): marks a value that is never null.
package android.support.annotation;

public @interface NonNull {
}
