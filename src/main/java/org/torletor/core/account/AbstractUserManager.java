/*
 * Keeps one static reference, filled in by each subclass constructor through getReference and read
 * by get.
 */
package org.torletor.core.account;

import android.content.Context;

/**
 * The app's user manager; the core reaches it through {@link #get()} for the login checks.
 */
public abstract class AbstractUserManager {

    private static AbstractUserManager reference;

    protected AbstractUserManager() {
        // Runs inside the superclass constructor, before the subclass's own fields are
        // initialized; each new manager overwrites the previous one.
        reference = getReference();
    }

    /**
     * The registered user manager, or null while the app has created none.
     */
    public static AbstractUserManager get() {
        return reference;
    }

    public abstract boolean isLogin();

    public abstract void openLoginPage(Context context);

    protected abstract AbstractUserManager getReference();
}
