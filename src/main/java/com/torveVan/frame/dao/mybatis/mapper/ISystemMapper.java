package com.torveVan.frame.dao.mybatis.mapper;

/**
 * 系统映射器：MybatisDaoImpl 对命令类型为 UNKNOWN 的语句(既非 select/insert/update/delete)，
 * 按语句 id 反射调用本接口的同名方法，方法只取一个 Map 参数。
 * 每个数据源的 SqlSessionFactory 都读 mybatis-config-all.xml，本接口在那里以 mapper class 注册。
 * XML 映射文件只产生上述四种语句，目前没有 UNKNOWN 语句，所以本接口没有方法。
 */
public interface ISystemMapper {
}
