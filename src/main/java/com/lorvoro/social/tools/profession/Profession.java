/*
 * A plain holder that Gson fills from one {id, name} entry; a field missing from the entry stays
 * null.
 */
package com.lorvoro.social.tools.profession;

/**
 * One profession of the server settings ("professions").
 */
public class Profession {

    public String id;
    public String name;
}
