/*
 * Told after the page has handled a no-network or timeout failure.
 */
package org.torletor.core.base.mvp;

public interface MVPLifecycleObserver {
    void onNoNetwork();

    void onTimeout();
}
