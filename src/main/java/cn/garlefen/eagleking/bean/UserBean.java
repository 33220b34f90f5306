/*
 * Holds the logged-in user's account data. uid has only a getter, named getUId, and nick_name
 * keeps its underscore in both accessors. The password can be set, but the class has no getter for
 * it.
 */
package cn.garlefen.eagleking.bean;

/**
 * 登录的用户
 */
public class UserBean {
    private String account;
    private String password;
    private String uid;
    private String gid;
    private String nick_name;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUId() {
        return uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
