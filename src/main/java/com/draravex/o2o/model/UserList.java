/*
 * Wraps a list of User, stored and returned unchanged.
 */
package com.draravex.o2o.model;

import java.util.List;

public class UserList {
    private List<User> users;

    public List<User> getUsers() { return users; }
    public void setUsers(List<User> users) { this.users = users; }
}
