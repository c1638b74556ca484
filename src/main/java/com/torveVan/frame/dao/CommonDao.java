/*
 * Contract for one generic data call, which takes input parameters, the current configuration map
 * and a config assembler, and returns a CommonDaoResult.
 */
package com.torveVan.frame.dao;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;

import java.util.Map;

public interface CommonDao {
    public CommonDaoResult doInvoke(Map inParamMap, Map currentConf, EngineConfigAssembler configAssembler);
}
