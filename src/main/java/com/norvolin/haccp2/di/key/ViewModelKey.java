/*
 * Annotation for methods that names a ViewModel subclass as a key. It is kept at runtime, so
 * reflection can read value() from the annotated method.
 */
package com.norvolin.haccp2.di.key;

import androidx.lifecycle.ViewModel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
