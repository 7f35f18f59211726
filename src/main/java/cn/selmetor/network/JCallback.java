/*
 * Receives the JResponse that JClient builds for each finished request.
 */
package cn.selmetor.network;

public interface JCallback<T> {

    public void finish(JResponse<T> response);
}
