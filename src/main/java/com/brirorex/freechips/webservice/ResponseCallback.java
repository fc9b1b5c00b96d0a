/*
 * Success receives a GetChipsModel or the reply text; failure receives a message string.
 */
package com.brirorex.freechips.webservice;

/**
 * Outcome of a ChipsWebService call, always delivered on the main thread.
 */
public interface ResponseCallback {
    void ResponseSuccessCallBack(Object response);

    void ResponseFailCallBack(Object response);
}
