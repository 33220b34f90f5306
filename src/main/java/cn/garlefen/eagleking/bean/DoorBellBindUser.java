/*
 * Read-only account and uid pair; the class has no setters.
 */
package cn.garlefen.eagleking.bean;

/**
 * 绑定了门铃的用户
 */
public class DoorBellBindUser {
    private String account;
    private String uid;

    public String getAccount() {
        return account;
    }

    public String getUid() {
        return uid;
    }
}
