/*
 * One community message: time, title, text, post title, ydNumber, user id and publisher. It reuses
 * PersonMessage's nested Publisher type, so publisher data is read through the same PublisherBean
 * getters as personal messages. It has getters only, so values come from parsing.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.model.PersonMessage;
import java.io.Serializable;

public class SheQuMessItemBean implements Serializable {
    private String msgTime;
    private String msgTitle;
    private String msgText;
    private String postTitle;
    private String ydNumber;
    private String userId;
    private PersonMessage.Message.Publisher publisher;

    public String getMsgTime() { return msgTime; }
    public String getMsgTitle() { return msgTitle; }
    public String getMsgText() { return msgText; }
    public String getPostTitle() { return postTitle; }
    public String getYdNumber() { return ydNumber; }
    public String getUserId() { return userId; }
    public PersonMessage.Message.Publisher getPublisher() { return publisher; }
}
