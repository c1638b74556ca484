/*
 * Batch contract: doMoreIfs takes a list of CommonIfsRequest and an int type and returns one
 * CommonIfsResultList.
 */
package com.torveVan.frame.ifs;

import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResultList;

import java.util.List;

public abstract interface IMutipleIfs
{
  public abstract CommonIfsResultList doMoreIfs(List<CommonIfsRequest> requests, int type);
}
