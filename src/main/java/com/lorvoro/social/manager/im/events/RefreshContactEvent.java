/*
 * An empty class with no fields, so only the type of an instance carries meaning.
 */
package com.lorvoro.social.manager.im.events;

public class RefreshContactEvent {
}
