/*
 * Holds one topic tab's display title and its type id.
 */
package com.lorvoro.social.ui.club.beans;

public class TopicTab {
    public String title ;
    public String topicTypeId ;
}
