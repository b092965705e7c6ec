/*
 * A signed-up person's photo, read-only; SignUpSucceslistBean's entries extend it.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class SignPersonInfoBean implements Serializable {
    private String photo;

    public String getPhoto() { return photo; }
}
