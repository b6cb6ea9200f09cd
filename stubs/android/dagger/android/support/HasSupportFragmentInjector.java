// Stands in for dagger.android.support.HasSupportFragmentInjector of dagger-android-support, whose
// served versions are built on the old support library, not AndroidX: a type that provides an
// AndroidInjector for AndroidX fragments.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    /** Returns an AndroidInjector of Fragments. */
    AndroidInjector<Fragment> supportFragmentInjector();
}
