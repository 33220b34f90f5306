/*
 * Callback that receives the value a dialog collected, typed only as Object.
 */
package cn.garlefen.eagleking.dialog;

public interface InputDialogListener {
    void onInput(Object input);
}
