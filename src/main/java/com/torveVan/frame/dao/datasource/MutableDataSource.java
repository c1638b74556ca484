/*
 * Registers database beans at context startup from the comma-separated names in the
 * jdbc.datasource property. For each name it adds a pool definition that inherits from
 * abstractDataSource and is filled from prefixed properties, a MyBatis SqlSessionFactoryBean
 * numbered by list position, and a DataSourceTransactionManager. It then gives the mybatisDao
 * definition a map from name prefix to session factory. All work goes through the context's
 * DefaultListableBeanFactory, so setApplicationContext must have run first. The abstractDataSource
 * and mybatisDao definitions must already be registered.
 */
package com.torveVan.frame.dao.datasource;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.ChildBeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.ManagedMap;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 *         描述：动态数据源添加
 */
public class MutableDataSource implements BeanFactoryPostProcessor, ApplicationContextAware {
    /**
     * 上下文
     */
    private ApplicationContext applicationContext;
    /**
     * spring beanFactory
     */
    private DefaultListableBeanFactory factory;
    /**
     * 数据源配置名称
     */
    private static final String DATA_SOURCE_CONFIG = "jdbc.datasource";
    /**
     * 数据源名称后缀
     */
    private static final String DATA_SOURCE_SUFFIX = "DataSource";
    /**
     * mybatis配置文件路径
     */
    private static final String MYBATIS_CONF_PATH = CustomizedPropertyPlaceholderConfigurer.getContextProperty("config.dir") + File.separator + "mybatis" + File.separator + "mybatis-config-all.xml";
    
    private static final String ORACLE_VALIDATION_SQL = "SELECT 1 FROM DUAL";
    
    /**
     * SQL Server and MySQL use the same probe; setDataSourceAttr picks between the three by a
     * substring of the URL.
     */
    private static final String SQLSERVER_VALIDATION_SQL = "SELECT 1";
    
    private static final String MYSQL_VALIDATION_SQL = "SELECT 1";

    /**
     * Ignores the beanFactory argument and casts the context's autowire-capable factory instead,
     * which throws ClassCastException if the context uses another factory type. Without the
     * jdbc.datasource property nothing is registered and mybatisDao is left untouched.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        //加载bean容器
        factory = (DefaultListableBeanFactory) applicationContext.getAutowireCapableBeanFactory();
        //加载数据源配置
        Object ds = CustomizedPropertyPlaceholderConfigurer.getContextProperty(DATA_SOURCE_CONFIG);
        //添加数据源
        if (ds != null) {
            addDataSource(String.valueOf(ds));
        }

    }

    /**
     * 添加数据源
     *
     * @param ds 要添加的数据源名称，多个之间用逗号分开
     * @throws BeanInitializationException
     */
    private void addDataSource(String ds) throws BeanInitializationException {
        // The list is split on commas only, so spaces stay part of each name: "aDataSource,
        // bDataSource" gives a second bean named " bDataSource" whose property prefix is " b".
        String[] properties = ds.split(",");
        // Keys are name prefixes and values are references to the numbered session factories. The
        // map is collected across the loop and attached to mybatisDao once at the end.
        ManagedMap map = new ManagedMap();
        // The index i ties each name to sqlSessionFactory<i>, so reordering the list renumbers the
        // factories. A repeated name registers the same bean names again, which the factory
        // replaces or rejects according to its bean-overriding setting, and it overwrites the map
        // entry for its prefix.
        for (int i = 0; i < properties.length; i++) {
            //创建datasource bean定义，并使用默认abstractdatasource
            BeanDefinition dataSource = new ChildBeanDefinition("abstractDataSource");
            //数据源名称
            String property = properties[i];
            //事务名称
            String transManager = property.replaceAll(DATA_SOURCE_SUFFIX, "") + "TransManager";
            //设置数据源属性
            setDataSourceAttr(property, dataSource);
            //注册数据源bean
            factory.registerBeanDefinition(property, dataSource);
            //注册 SqlSessionFactory
            registerSqlSessionFactory(property, i);
			// For orderDataSource at position 0 this maps "order" to sqlSessionFactory0, and the
			// transaction manager registered next is named orderTransManager. A name without the
			// DataSource suffix is used whole as its key.
			map.put(new TypedStringValue(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)), new RuntimeBeanReference("sqlSessionFactory" + i));
            //注册事务
            registerTransactionManager(transManager, property);
        }//end for
        // Throws NoSuchBeanDefinitionException if no mybatisDao definition exists. By that point
        // every pool, session factory and transaction manager from the loop is already registered.
        BeanDefinition beanDefinition = factory.getBeanDefinition("mybatisDao");
        // The TypedStringValue keys and bean references in the map are resolved only when
        // mybatisDao is created, after all the referenced beans are defined.
        beanDefinition.getPropertyValues().add("sqlSessionFactory", map);

    }

    /**
     * 注册事务
     *
     * @param name  事务名称
     * @param dSource 数据源名称
     */
    private void registerTransactionManager(String name, String dSource) {
        // The dataSource property is a reference by name, so it resolves to the pool bean that
        // addDataSource registered under that name.
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(DataSourceTransactionManager.class).addPropertyReference("dataSource", dSource);
        factory.registerBeanDefinition(name, builder.getBeanDefinition());
    }

    /**
     * 注册 SqlSessionFactory
     *
     * @param property 数据源名称
     * @param i        索引
     */
    private void registerSqlSessionFactory(String property, int i) {
        // Every session factory shares one MyBatis config file. Its path is fixed at class load,
        // so a missing config.dir yields a path starting with "null".
        // The config file's databaseIdProvider is not applied by SqlSessionFactoryBean (it has no environment while
        // parsing), so the vendor id ("MySQL", "Oracle" ...) is given to the factory bean itself.
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(SqlSessionFactoryBean.class).addPropertyReference("dataSource", property).addPropertyValue("configLocation", MYBATIS_CONF_PATH).addPropertyValue("databaseIdProvider", new VendorDatabaseIdProvider());
        // The bean name carries only the list index. It must match the RuntimeBeanReference built
        // in addDataSource, or mybatisDao would point at a missing bean.
        factory.registerBeanDefinition("sqlSessionFactory" + i, builder.getBeanDefinition());
    }

    /**
     * 设置数据源属性
     *
     * @param property   数据源名称
     * @param dataSource datasource bean
     * @throws BeanInitializationException
     */
    private void setDataSourceAttr(String property, BeanDefinition dataSource) throws BeanInitializationException {
        // Each key is the bean name cut before DataSource plus a suffix, so orderDataSource reads
        // order.driverClass, order.jdbcUrl, order.username and so on.
        Object driverClass = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".driverClass");
        Object jdbcUrl = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".jdbcUrl");
        Object username = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".username");
        Object password = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".password");
       
        // Some property keys and pool property names differ: minPoolSize feeds initialSize,
        // maxPoolSize feeds maxActive, and further down validation feeds validationQuery.
        Object initialSize = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".minPoolSize");
        Object maxActive = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".maxPoolSize");
        Object minIdle = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".minIdle");
        Object maxWait = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".maxWait");
        Object timeBetweenEvictionRunsMillis = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".timeBetweenEvictionRunsMillis");
        Object minEvictableIdleTimeMillis = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".minEvictableIdleTimeMillis");
        Object testWhileIdle = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".testWhileIdle");
        Object validationQuery = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".validation");
        Object testOnBorrow = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".testOnBorrow");
        Object testOnReturn = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".testOnReturn");
        Object maxOpenPreparedStatements = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".maxOpenPreparedStatements");
        Object removeAbandoned = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".removeAbandoned");
        Object removeAbandonedTimeout = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".removeAbandonedTimeout");
        Object logAbandoned = CustomizedPropertyPlaceholderConfigurer.getContextProperty(StringUtils.substringBefore(property,DATA_SOURCE_SUFFIX)+".LogAbandoned");
        // Only keys that are present are set, and absent ones fall back to whatever the
        // abstractDataSource parent defines. Only url and password are turned into strings here;
        // the other values are passed as read and converted by Spring when the bean is built.
        if (jdbcUrl != null)
            dataSource.getPropertyValues().add("url", String.valueOf(jdbcUrl));
        if (driverClass != null)
            dataSource.getPropertyValues().add("driverClassName", driverClass);
        if (username != null)
            dataSource.getPropertyValues().add("username", username);
        if (password != null)
            dataSource.getPropertyValues().add("password", String.valueOf(password));
        if (initialSize != null)
            dataSource.getPropertyValues().add("initialSize",initialSize);
        if (maxActive != null)
            dataSource.getPropertyValues().add("maxActive", maxActive);
        if (minIdle != null)
            dataSource.getPropertyValues().add("minIdle", minIdle);
        if (maxWait != null)
            dataSource.getPropertyValues().add("maxWait", maxWait);
        if (timeBetweenEvictionRunsMillis != null)
            dataSource.getPropertyValues().add("timeBetweenEvictionRunsMillis", timeBetweenEvictionRunsMillis);
        if (minEvictableIdleTimeMillis != null)
            dataSource.getPropertyValues().add("minEvictableIdleTimeMillis", minEvictableIdleTimeMillis);
        if (testWhileIdle != null)
            dataSource.getPropertyValues().add("testWhileIdle", testWhileIdle);
        if (validationQuery != null)
            dataSource.getPropertyValues().add("validationQuery", validationQuery);
        else {
        	// With no jdbcUrl, String.valueOf gives "null", which upper-cases to NULL, matches no
        	// vendor and falls into the last branch.
        	String url = String.valueOf(jdbcUrl).toUpperCase();
        	if(url.contains("ORACLE"))
        		dataSource.getPropertyValues().add("validationQuery", ORACLE_VALIDATION_SQL);
        	else if(url.contains("SQLSERVER"))
        		dataSource.getPropertyValues().add("validationQuery", SQLSERVER_VALIDATION_SQL);
        	else if(url.contains("MYSQL"))
        		dataSource.getPropertyValues().add("validationQuery", MYSQL_VALIDATION_SQL);
        	else {
        		// This removes validationQuery from the shared parent definition, not from this
        		// child. It therefore affects every definition inheriting from abstractDataSource
        		// that sets no validationQuery of its own, including ones registered later in the
        		// loop.
        		factory.getBeanDefinition("abstractDataSource").getPropertyValues().removePropertyValue("validationQuery");
        	}

        }
        if (testOnBorrow != null)
            dataSource.getPropertyValues().add("testOnBorrow", testOnBorrow);
        if (testOnReturn != null)
            dataSource.getPropertyValues().add("testOnReturn", testOnReturn);
        if (maxOpenPreparedStatements != null)
            dataSource.getPropertyValues().add("maxOpenPreparedStatements", maxOpenPreparedStatements);
        if (removeAbandoned != null)
            dataSource.getPropertyValues().add("removeAbandoned", removeAbandoned);
        if (removeAbandonedTimeout != null)
            dataSource.getPropertyValues().add("removeAbandonedTimeout", removeAbandonedTimeout);
        // Read from the .LogAbandoned key, with a capital L, and set under that same spelling.
        if (logAbandoned != null)
            dataSource.getPropertyValues().add("LogAbandoned", logAbandoned);
    }

    /**
     * Must run before postProcessBeanFactory, which reads the stored context to reach the bean
     * factory.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
	
	/**
	 * Returns null until setApplicationContext has been called.
	 */
	public ApplicationContext getApplicationContext(){
		return applicationContext;
	}

}
