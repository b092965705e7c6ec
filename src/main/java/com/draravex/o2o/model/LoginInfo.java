/*
 * Login reply holder: the user, the access token and the score record. Each is stored and returned
 * unchanged, and any that is never set stays null.
 */
package com.draravex.o2o.model;

public class LoginInfo {
    private User userVo;
    private String access_token;
    private ScoreManage scoreManage;

    public User getUserVo() { return userVo; }
    public void setUserVo(User userVo) { this.userVo = userVo; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public ScoreManage getScoreManage() { return scoreManage; }
    public void setScoreManage(ScoreManage scoreManage) { this.scoreManage = scoreManage; }
}
