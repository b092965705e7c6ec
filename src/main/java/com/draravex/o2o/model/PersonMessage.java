/*
 * Message list reply. Each Message holds a Publisher, which adds nothing to PublisherBean; it only
 * gives the type a name nested under Message, and SheQuMessItemBean reuses that name.
 */
package com.draravex.o2o.model;

import com.draravex.o2o.modelvip.PublisherBean;
import java.io.Serializable;
import java.util.List;

public class PersonMessage {
    private List<Message> messages;

    public List<Message> getMessages() { return messages; }
    public void setMessages(List<Message> messages) { this.messages = messages; }

    public static class Message implements Serializable {
        private Publisher publisher;

        public Publisher getPublisher() { return publisher; }
        public void setPublisher(Publisher publisher) { this.publisher = publisher; }

        public static class Publisher extends PublisherBean {
        }
    }
}
