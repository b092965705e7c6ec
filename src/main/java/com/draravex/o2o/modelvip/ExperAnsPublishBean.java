/*
 * Adds an isAskExpert string flag to the publisher's id, name and photo.
 */
package com.draravex.o2o.modelvip;

public class ExperAnsPublishBean extends PublisherBean {
    private String isAskExpert;

    public String getIsAskExpert() { return isAskExpert; }
}
