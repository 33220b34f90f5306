/*
 * Abstract, so each caller supplies both outcomes; every api method here takes one as its last
 * argument.
 */
package cn.garlefen.eagleking.network.callback;

/**
 * The answer of a server request: the parsed result, or the server's error code ("" when the
 * request itself failed).
 */
public abstract class ResultCallback<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(String errorCode);
}
