/*
 * Lets a listener register for a page's network-failure callbacks.
 */
package org.torletor.core.base.mvp;

public interface MVPLifecycleObservable {
    void registerMVPLifecycleObserver(MVPLifecycleObserver observer);
}
