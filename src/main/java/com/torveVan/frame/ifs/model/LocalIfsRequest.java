/*
 * Keeps one CommonIfsRequest per thread; getIfsRequest returns the ThreadLocal itself, so callers
 * must call get() on it.
 */
package com.torveVan.frame.ifs.model;

public class LocalIfsRequest {
    static ThreadLocal<CommonIfsRequest> ifsRequestThreadLocal = new ThreadLocal<>();

    public static ThreadLocal<CommonIfsRequest> getIfsRequest() {
        return ifsRequestThreadLocal;
    }


    public static void setIfsRequest(CommonIfsRequest ifsRequest) {
        ifsRequestThreadLocal.set(ifsRequest);
    }

}
