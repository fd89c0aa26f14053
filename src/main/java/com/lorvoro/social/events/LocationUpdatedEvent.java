/*
 * Event carrying the ServerArea handed to its constructor, in a public mutable field.
 */
package com.lorvoro.social.events;

import com.lorvoro.social.manager.config.ServerArea;

public class LocationUpdatedEvent {

    public ServerArea area;

    public LocationUpdatedEvent(ServerArea area) {
        this.area = area;
    }
}
