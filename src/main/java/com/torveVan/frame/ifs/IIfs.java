/*
 * Single-request contract: doIfs takes one CommonIfsRequest and an int type, returns a
 * CommonIfsResult, and may throw FrameWorkRuntimeException.
 */
package com.torveVan.frame.ifs;

import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;

public abstract interface IIfs
{
  public abstract CommonIfsResult doIfs(CommonIfsRequest request, int type)
    throws FrameWorkRuntimeException;
}
