/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvoro.social.ui.home.home3.components;

public class Home3Contract {
}
