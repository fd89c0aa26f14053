/*
 * Event carrying one user id, built through the static create factory that fills the public field.
 */
package com.lorvoro.social.events;

public class BuildRelationshipEvent {

    public String userId;

    public static BuildRelationshipEvent create(String userId) {
        BuildRelationshipEvent event = new BuildRelationshipEvent();
        event.userId = userId;
        return event;
    }
}
