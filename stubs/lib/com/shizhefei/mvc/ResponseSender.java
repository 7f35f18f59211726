package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library (not served by any registry): how a data source answers.
 */
public interface ResponseSender<DATA> {

    void sendData(DATA data);

    void sendError(Exception exception);
}
