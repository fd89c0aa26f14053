/*
 * Holds the single flag the server returns before a club is created.
 */
package com.lorvoro.social.ui.club.beans;

public class PrepareCreateClubResult {
    public boolean isSubIntegral ;
}
