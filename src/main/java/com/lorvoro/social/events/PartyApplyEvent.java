/*
 * Field-less marker event; subscribers react to its type alone.
 */
package com.lorvoro.social.events;

public class PartyApplyEvent {
    //派对活动报名了
}
