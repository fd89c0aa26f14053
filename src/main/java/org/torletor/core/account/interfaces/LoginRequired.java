/*
 * Runtime retention lets BaseActivity read the annotation with getAnnotation while the app runs.
 */
package org.torletor.core.account.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity that only a logged-in user may open; BaseActivity checks it in onCreate.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LoginRequired {
    Action value() default Action.LOGIN;

    enum Action {
        /**
         * Close the page and open the login page instead.
         */
        LOGIN
    }
}
