/*
 * Empty Serializable type; instances carry no fields of their own.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class Advert implements Serializable {
}
