/*
 * Built in code from a name, number and id. Only name and number have getters, and nothing in the
 * class changes the fields after construction.
 */
package com.melvevia.graminsewa.Api.Object;

/**
 * A customer who was looked up recently, kept in the recent-logins list.
 */
public class RecentDmrLogin {
    private String name, number, id;

    public RecentDmrLogin(String name, String number, String id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
