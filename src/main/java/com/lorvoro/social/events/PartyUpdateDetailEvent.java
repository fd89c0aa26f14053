/*
 * Field-less marker event; subscribers react to its type alone.
 */
package com.lorvoro.social.events;

public class PartyUpdateDetailEvent {
    //更新详情页的内容
}
