/*
 * Wraps a list of SysMessage, stored and returned as given; it is null until set.
 */
package com.draravex.o2o.model;

import java.util.List;

public class SysMsgList {
    private List<SysMessage> messages;

    public List<SysMessage> getMessages() { return messages; }
    public void setMessages(List<SysMessage> messages) { this.messages = messages; }
}
