/*
 * Reuses PublisherBean's id, name and photo under a plural name, adding nothing.
 */
package com.draravex.o2o.modelvip;

public class PublishersBean extends PublisherBean {
}
