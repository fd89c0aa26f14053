/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvoro.social.ui.user.components.bean;

public class CheckPmsData {
}
