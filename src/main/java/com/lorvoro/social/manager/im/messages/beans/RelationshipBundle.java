/*
 * Plain data holder; msg is the text to show and relation holds the user ids of the master and the
 * student.
 */
package com.lorvoro.social.manager.im.messages.beans;

/**
 * The content of a ChatSystemMessage of type 2 (teacher and student): the text shown and the two
 * sides of the relation.
 */
public class RelationshipBundle {
    public String msg;
    public Relation relation;

    public static class Relation {
        public String masterUserId;
        public String studentUserId;
    }
}
