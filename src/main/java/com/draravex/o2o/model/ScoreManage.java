/*
 * Adds nothing to ScoreManageBean; it gives LoginInfo's score record a type in this package.
 */
package com.draravex.o2o.model;

import com.draravex.o2o.modelvip.ScoreManageBean;

public class ScoreManage extends ScoreManageBean {
}
