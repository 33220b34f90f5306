/*
 * Callback that receives the old and the new password as entered.
 */
package cn.garlefen.eagleking.dialog;

public interface PasswordChangeListener {
    void onPasswordChanged(String oldPassword, String newPassword);
}
