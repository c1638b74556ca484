/*
 * Loads XML metadata for engines, podiums, ifs definitions, FIX field mappings and common
 * parameters from configured directories, and merges it into synchronized maps keyed by code. Each
 * file is unmarshalled through an unmarshaller looked up on the injected MarshallHelper, and its
 * category is decided by the type of the object that comes back. init runs the loaders in a fixed
 * order and then, when the metadata.dynamicLoad property is true, starts a polling file monitor
 * whose listeners receive this loader so they can call back into it. The engine, podium and ifs
 * maps are cleared and refilled while holding the map's own monitor, which is the same lock their
 * synchronized get uses. MyBatis mapper XML can be reloaded into a named SqlSessionFactory by
 * emptying its Configuration registries through reflection and reparsing every mapper file. The
 * marshal helper and directory resources come in through setters and must be set before init runs.
 */
package com.torveVan.frame.config;

import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.config.FixConfig;
import com.torveVan.frame.biz.config.marshall.IXmlUnmarshaller;
import com.torveVan.frame.biz.engine.MarshallHelper;
import com.torveVan.frame.biz.engine.config.EngineBeanList;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.constant.CommonParamConfig;
import com.torveVan.frame.biz.engine.method.EngineMethodType;
import com.torveVan.frame.biz.podium.config.PodiumBeanList;
import com.torveVan.frame.biz.podium.config.PodiumConfigAssembler;
import com.torveVan.frame.exception.JibxException;
import com.torveVan.frame.ifs.config.IfsBeanList;
import com.torveVan.frame.ifs.config.IfsConfig;
import com.torveVan.frame.ifs.config.IfsConfigAssembler;
import com.torveVan.frame.ifs.config.Render;
import com.torveVan.frame.util.LoadXmlUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.executor.ErrorContext;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.NestedIOException;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * <p>
 * Title: 配置加载器
 * </p>
 * <p>
 * Description: 所有元数据的配置加载器 & 热加载支持
 * </p>
 */
public class ConfigLoader implements ApplicationContextAware {
    
    /*
     * spring 上下文
     */
    private ApplicationContext applicationContext;
    
    /**
     * 合并的myBatis配置文件名,加载mapper文件时跳过
     */
    private final static String MYBATIS_CONF_ALL_PATH = "mybatis-config-all.xml";
    
    /**
     *  公共参数解析器名<br>
     *  See: marshalHelper.findUnmarshaller
     */
    private String commonParamUnmarshallerName = EngineMethodType.LOAD_COMMON_PARAM_META_DATA.TYPE_NAME;
    
    
    /**
     *  fix解析器名<br>
     *  See: marshalHelper.findUnmarshaller
     */
    private String fixUnmarshallerName = EngineMethodType.LOAD_FIX_META_DATA.TYPE_NAME;
    
    /**
     *  Engine解析器名<br>
     *  See: marshalHelper.findUnmarshaller
     */
    private String engineUnmarshallerName = EngineMethodType.LOAD_Engine_META_DATA.TYPE_NAME;
    
    /**
     *  Podium解析器名<br>
     *  See: marshalHelper.findUnmarshaller
     */
    private String podiumUnmarshallerName = EngineMethodType.LOAD_Podium_META_DATA.TYPE_NAME;
    
    /**
     * ifs解析器名<br>
     * See: marshalHelper.findUnmarshaller
     */
    private String ifsUnmarshallerName = EngineMethodType.LOAD_ifs_META_DATA.TYPE_NAME;
    
    /**
     * See: com.torveVan.frame.biz.engine.MarshallHelper
     */
    private MarshallHelper marshalHelper;
    
    /**
     * ifs配置文件路径
     */
    private Resource ifsFilePath;
    
    /**
     * Engine配置文件路径
     */
    private Resource engineFilePath;
    
    /**
     * Podium配置文件路径
     */
    private Resource podiumFilePath;
    
    /**
     * fix配置文件路径
     */
    private Resource fixFilePath;
    
    /**
     * mybatis配置文件路径
     */
    private Resource mybatisFilePath ;
    
    /**
     * 公共参数配置文件路径
     */
    private Resource commonParamFilePath;
    
    
    /**
     * engine配置
     */
    private Map<String, EngineConfigAssembler> engineConfigMap = Collections.synchronizedMap(new HashMap<String, EngineConfigAssembler>());
    
    /**
     * podium配置
     */
    private Map<String, PodiumConfigAssembler> podiumConfigMap = Collections.synchronizedMap(new HashMap<String, PodiumConfigAssembler>());
    
    /**
     * IFS配置
     */
    private Map<String, IfsConfigAssembler> ifsConfigMap = Collections.synchronizedMap(new HashMap<String, IfsConfigAssembler>());
    
    /**
     * FiX字段-->内部字段 最终转换结果
     */
    private Map<String, String> fixFiledContraMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * 公共参数配置
     */
    private CommonParamConfig commonConfig ;


    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 获取所有的配置文件xml文件
     * @param resourceFilePath
     * @return
     * @return: Resource[]
     */
    public Resource[] getResources(Resource resourceFilePath){
        // A missing or unset directory gives null, not an empty array, and each loader treats null
        // as "no files" and logs a warning.
        if (null == resourceFilePath || (!resourceFilePath.exists())) {
            return null;
        }
        try {
            List<Resource> resources = new ArrayList<Resource>();
        // Only direct children are listed, so subdirectories and non-.xml files are skipped.
        // File.listFiles gives no guaranteed order, so when two files define the same code, the
        // winning entry in the merged map depends on listing order.
        File[] files = resourceFilePath.getFile().listFiles();
            if (null != files && files.length > 0) {
        for (File file : files) {
                    if (file.exists() && file.isFile() && file.getName().endsWith(".xml")) {
                resources.add(new FileSystemResource(file));
            }
        }
             
            }
            // An existing directory with no XML files gives an empty array, not null. The engine,
            // podium and ifs loaders then read nothing and leave their cleared map empty.
            return resources.toArray(new Resource[resources.size()]);
        } catch (IOException e) {
            // Resource.getFile throws when the resource is not backed by a file system file, such
            // as one inside a jar. The error is logged and null is returned, so the caller sees it
            // as a missing directory.
            LogUtil.error(e);
            return null;
        }
    }
    
    /**
     * @Title: ConfigLoader.java 
     * @Package: com.torveVan.frame.config 
     * @description: 获取所有的配置文件xml文件
     * @param resourceFilePath
     * @return
     * @return: Resource[]
     */
    public Resource[] getChildResources(Resource resourceFilePath){
        // Goes one level deeper than getResources. It collects XML files inside each immediate
        // subdirectory, plus every plain top-level file except the merged MyBatis config.
        // Top-level files are not filtered by the .xml extension.
        if (null == resourceFilePath || (!resourceFilePath.exists())) {
            return null;
        }
        try {
            File[] files = resourceFilePath.getFile().listFiles();
            List<Resource> resources = new ArrayList<Resource>();
            for(int i=0;i<files.length;i++){
                if(files[i].isDirectory()){
                    File [] childfiles= files[i].listFiles();
                    if (null != childfiles && childfiles.length > 0) {
                        for (File file : childfiles) {
                            if (file.exists() && file.isFile() && file.getName().endsWith(".xml")) {
                                resources.add(new FileSystemResource(file));
                            }
                        }
                    }
                }else{
                    // The merged config is a MyBatis configuration file, not a mapper, so
                    // reloadXML must not hand it to XMLMapperBuilder.
                    if(!MYBATIS_CONF_ALL_PATH.equals(files[i].getName())){
                        if(files[i].isFile()){
                            resources.add(new FileSystemResource(files[i]));
                        }
                    }else{
                        continue;
                    }
                }
            }
            return resources.toArray(new Resource[resources.size()]);
        } catch (IOException e) {
            LogUtil.error(e);
            return null;
        }
    }
    /**
     * 初始化动作,读取配置文件初始化元数据,设置热加载参数
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 
     * @return: void
     */
    public void init(){
        
       
        // Only a hint to the JVM; the loads below do not depend on it having run.
        System.gc();
        
        // 0. 加载所有Engine
        loadAllEngines();
        
        // 0. 加载所有Podium
        loadAllPodiums();
        
        // 1. 加载所有ifs
        loadAllifss();
        
        // 2. 加载所有Fix
        loadAllFixes();
        // 公共参数不参与热加载
        loadAllCommonParams();
        
        // 3. 初始化动态加载
        try {
            // The monitor and its listeners are created only after every category has been loaded
            // once, so no reload callback can start during the initial load. An IOException while
            // resolving a watched directory is logged and stops setup before the monitor is
            // started.
            initDaynamicLoad();
        } catch (IOException e) {
            LogUtil.error(e);
        }
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 初始化动态加载
     * @throws IOException
     * @return: void
     */
    private void initDaynamicLoad() throws IOException {
        //动态加载配置，默认关闭
        Boolean isEnableDyanamicLoad = Boolean.valueOf(String.valueOf(CustomizedPropertyPlaceholderConfigurer.getContextProperty("metadata.dynamicLoad")));
        // A missing property reaches Boolean.valueOf as the string "null" and gives false. Hot
        // reload is therefore on only when the value equals "true", ignoring case. When it is on,
        // metadata.dynamicLoadInterval must hold a number of milliseconds; a missing value becomes
        // "null" and Long.valueOf throws NumberFormatException.
        if(isEnableDyanamicLoad){
            // 监控间隔时长
            Long interval = Long.valueOf(String.valueOf(CustomizedPropertyPlaceholderConfigurer.getContextProperty("metadata.dynamicLoadInterval")));
            // 初始化监控
            FileAlterationMonitor metaConFileAlterationMonitor = new FileAlterationMonitor(interval);
            //engine元数据监控
            File engineConfFile = engineFilePath.getFile();
            if(engineConfFile.exists()){
                // Each observer watches one directory through MetaConfFileFilter. Its listener
                // gets this loader so a detected change can call back into it. Several observers
                // share one monitor and are polled on the same thread at the same interval.
                FileAlterationObserver engineConfAlterationObserver = new FileAlterationObserver(engineConfFile,new MetaConfFileFilter());
                EngineConfFileListener engineConfFileListener = new EngineConfFileListener(this);
                engineConfAlterationObserver.addListener(engineConfFileListener);
                metaConFileAlterationMonitor.addObserver(engineConfAlterationObserver);
            }
            //Podium元数据监控
            File podiumConfFile = podiumFilePath.getFile();
            if(podiumConfFile.exists()){
                FileAlterationObserver podiumConfAlterationObserver = new FileAlterationObserver(podiumConfFile,new MetaConfFileFilter());
                PodiumConfFileListener podiumConfFileListener = new PodiumConfFileListener(this);
                podiumConfAlterationObserver.addListener(podiumConfFileListener);
                metaConFileAlterationMonitor.addObserver(podiumConfAlterationObserver);
            }
            
            //ifs元数据监控
            File ifsConfFile = ifsFilePath.getFile();
            if(ifsConfFile.exists()){
                FileAlterationObserver ifsConfAlterationObserver = new FileAlterationObserver(ifsConfFile,new MetaConfFileFilter());
                IfsConfFileListener ifsConfFileListener = new IfsConfFileListener(this);
                ifsConfAlterationObserver.addListener(ifsConfFileListener);
                metaConFileAlterationMonitor.addObserver(ifsConfAlterationObserver);
            }
            
            //mybatis元数据监控 发现文件变更,刷新对应的sqlSession 
            File mybatisConfFile = mybatisFilePath.getFile();
            if(mybatisConfFile.exists()){
                // MyBatis mappers get one observer per immediate subdirectory. Top-level files in
                // the MyBatis directory are not watched, even though getChildResources loads them.
                File[] files = mybatisConfFile.listFiles();
                for(int i=0;i<files.length;i++){
                    if(files[i].isDirectory()){
                        FileAlterationObserver mybatisConfAlterationObserver = new FileAlterationObserver(files[i],new MetaConfFileFilter());
                        MybatisConfFileListener mybatisConfFileListener = new MybatisConfFileListener(this);
                        mybatisConfAlterationObserver.addListener(mybatisConfFileListener);
                        metaConFileAlterationMonitor.addObserver(mybatisConfAlterationObserver);
                    }
                }
                
            }
            
            //启动监听
            try {
                // start launches the monitor's background polling thread. If it fails, the error
                // is logged, hot reload stays off, and the metadata already loaded stays in use.
                metaConFileAlterationMonitor.start();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 获取节点子节点名map
     * @param item
     * @return
     * @return: Map<String,String>
     */
    private Map<String, String> getChildNodeNameMap(Node item) {
        // LinkedHashMap keeps first-seen document order and folds repeated names, so each child
        // tag name is expanded once. For example, three <row_item> children and one text node give
        // the keys "row_item" and "#text".
        Map<String, String> childNodeNameMap = new LinkedHashMap<String, String>();
        if (item.hasChildNodes()) {
            for (int i = 0; i < item.getChildNodes().getLength(); i++) {
                Node childItem = item.getChildNodes().item(i);
                String childItemNodeName = childItem.getNodeName();
                childNodeNameMap.put(childItemNodeName, childItemNodeName);
            }
        }
        return childNodeNameMap;
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 解析节点属性 转为json格式字符串
     * @param item
     * @param viewJsonBuffer
     * @return: Map<String,String>
     */
    private Map<String,String> parserAttributes2Json(Node item, StringBuffer viewJsonBuffer) {
      //解析节点属性值
        Map<String,String> attributsMap = new HashMap<String,String>();
        // Appends "name":"value" pairs separated by commas, without enclosing braces, which the
        // caller writes. For example, id="1" type="x" appends "id":"1","type":"x" in NamedNodeMap
        // order. The same pairs are returned as a map.
        NamedNodeMap attrs = item.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            viewJsonBuffer.append("\"");
            viewJsonBuffer.append(attr.getNodeName());
            viewJsonBuffer.append("\":\"");
            viewJsonBuffer.append(attr.getNodeValue());
            viewJsonBuffer.append("\"");
            if(i<attrs.getLength()-1){
                viewJsonBuffer.append(",");
            }
            attributsMap.put(attr.getNodeName(), attr.getNodeValue());
        }
        return attributsMap;
    }
    
    /**
     * 将节点列表递归转为json格式字符串,名称以"_item"结尾的节点转为数组
     */
    private void parser2Json(NodeList nodeList, StringBuffer viewJsonBuffer) {
        // A single node whose name does not end with _item becomes a nested object, and a list
        // starting with an _item node becomes an array. An empty list, or several nodes without
        // the suffix, appends nothing. For example, two <row_item a="1"/> and <row_item a="2"/>
        // give "row":[{"a":"1"},{"a":"2"}].
        if (1 == nodeList.getLength() && !nodeList.item(0).getNodeName().endsWith("_item")) {
            Node item = nodeList.item(0);
            String itemName = item.getNodeName();
            // A comma is added unless the buffer already ends with one, which separates this key
            // from earlier output such as the attribute pairs.
            if(viewJsonBuffer.lastIndexOf(",")!=viewJsonBuffer.length()-1){
                viewJsonBuffer.append(",");
            }
            viewJsonBuffer.append("\"");
            viewJsonBuffer.append(itemName);
            viewJsonBuffer.append("\":{");
            //解析节点属性值
            parserAttributes2Json(item, viewJsonBuffer);
            if (item.hasChildNodes()) {
                Element itemElement = (Element) item;
                Map<String, String> itemChildNodeNameMap = getChildNodeNameMap(item);
                for (String itemChildNodeName : itemChildNodeNameMap.keySet()) {
                    
                    // getElementsByTagName searches all descendants, not just direct children, so
                    // same-named elements nested deeper are included in this list. A "#text" name
                    // matches no element and yields an empty list, so text nodes add nothing.
                    NodeList childNodeList = itemElement.getElementsByTagName(itemChildNodeName);
                    parser2Json(childNodeList, viewJsonBuffer);
                }
            }
            // The object closes with a trailing comma, so the next sibling's comma check finds one
            // already there and does not add another.
            viewJsonBuffer.append("},");
        } else if (0 < nodeList.getLength() && nodeList.item(0).getNodeName().endsWith("_item")) {
            String itemName = nodeList.item(0).getNodeName();
            // Cuts at the first "_item", so "order_item" becomes the array key "order".
            itemName = itemName.substring(0, itemName.indexOf("_item"));
            if(viewJsonBuffer.lastIndexOf(",")!=viewJsonBuffer.length()-1){
                viewJsonBuffer.append(",");
            }
            viewJsonBuffer.append("\"");
            viewJsonBuffer.append(itemName);
            viewJsonBuffer.append("\":[");
            for (int i = 0; i < nodeList.getLength(); ++i) {
                Node item = nodeList.item(i);
                viewJsonBuffer.append("{");
                //解析节点属性值
                parserAttributes2Json(item, viewJsonBuffer);
                if (item.hasChildNodes()) {
                    Element itemElement = (Element) item;
                    Map<String, String> itemChildNodeNameMap = getChildNodeNameMap(item);
                    for (String itemChildNodeName : itemChildNodeNameMap.keySet()) {
                        NodeList childNodeList = itemElement.getElementsByTagName(itemChildNodeName);
                        parser2Json(childNodeList, viewJsonBuffer);
                    }
                }
              viewJsonBuffer.append("}");
              if(i<nodeList.getLength()-1){
                  viewJsonBuffer.append(",");
              }
            }
            viewJsonBuffer.append("]");
        }
    }
    
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载所有Fix配置
     * @return: void
     */
    public void loadAllFixes(){
        // Unlike the engine, podium and ifs loaders, this does not clear fixFiledContraMap first.
        // Entries from earlier loads stay, and the same keys are overwritten.
        LogUtil.info("ConfigLoader调用信息：Fix 元数据 [初始化加载]");
        Resource[] resources = getResources(fixFilePath);
        if (null == resources) {
            LogUtil.warn("目录[" + (null == fixFilePath ? null : fixFilePath.getFilename()) + "]无可用的Fix配置文件");
            return;
        }
        readInAllBean(fixUnmarshallerName, resources, "FIX");
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载所有公共参数 
     * @return: void
     */
    public void loadAllCommonParams(){
        // readInAllBean has no COMMON_PARAM branch. The result is kept because
        // readInAllOneFileBean assigns commonConfig directly, so with several files the last one
        // read wins.
        LogUtil.info("ConfigLoader调用信息：公共参数 元数据 [初始化加载]");
        Resource[] resources = getResources(commonParamFilePath);
        if (null == resources) {
            LogUtil.warn("目录[" + (null == commonParamFilePath ? null : commonParamFilePath.getFilename()) + "]无可用的commonParam配置文件");
            return;
        }
        readInAllBean(commonParamUnmarshallerName, resources, "COMMON_PARAM");
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载所有 engine配置
     * @return: void
     */
    public void loadAllEngines(){
        LogUtil.info("ConfigLoader调用信息：Engine 元数据 [初始化加载]");
        // The shared map is emptied in place before reading, under the map's own lock, so readers
        // wait for the reload instead of seeing it empty. Codes removed from the files disappear
        // after a reload, and if no files remain the map stays empty.
        synchronized (engineConfigMap) {
            engineConfigMap.clear();
            Resource[] resources = getResources(engineFilePath);
            if (null == resources) {
                LogUtil.warn("目录[" + engineFilePath.getFilename() + "]无可用的Engine配置文件");
                return;
            }
            // Parsing runs inside the lock. A JibxException from any file propagates out and
            // leaves the map holding only the files read before it.
            readInAllBean(engineUnmarshallerName, resources, "engine");
        }
    }
    
    /**
     *  重新加载engine元数据
     */
    public void reLoadAllEngines() {
        // Goes through the same clear-and-refill under the map lock as the initial load.
        loadAllEngines();   
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载所有 Podium配置
     * @return: void
     */
    public void loadAllPodiums(){
        LogUtil.info("ConfigLoader调用信息：Podium 元数据 [初始化加载]");
        // The map is cleared and refilled in place under its lock, as for engines.
        synchronized (podiumConfigMap) {
            podiumConfigMap.clear();
            Resource[] resources = getResources(podiumFilePath);
            if (null == resources) {
                LogUtil.warn("目录[" + podiumFilePath.getFilename() + "]无可用的Engine配置文件");
                return;
            }
            readInAllBean(podiumUnmarshallerName, resources, "podium");
        }
    }
    
    /**
     *  重新加载Podium元数据
     */
    public void reLoadAllPodiums() {
        // Same clear-and-refill path as loadAllPodiums.
        loadAllPodiums();   
    }
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 移除所有mybatis相关配置
     * @param configuration
     * @throws Exception
     * @return: void
     */
    private void removeConfig(Configuration configuration) throws Exception {
        // Empties the Configuration's private registries in place so the same mapper ids can be
        // registered again. MyBatis's strict maps reject a second statement with an existing id.
        // Clearing loadedResources lets already-seen resources be parsed again. Fields are looked
        // up on the runtime class, so a Configuration subclass makes getDeclaredField throw
        // NoSuchFieldException.
        Class<?> classConfig = configuration.getClass();
        clearMap(classConfig, configuration, "mappedStatements");
        clearMap(classConfig, configuration, "caches");
        clearMap(classConfig, configuration, "resultMaps");
        clearMap(classConfig, configuration, "parameterMaps");
        clearMap(classConfig, configuration, "keyGenerators");
        clearMap(classConfig, configuration, "sqlFragments");
        clearSet(classConfig, configuration, "loadedResources");
    }

    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 清除配置里的map
     * @param classConfig
     * @param configuration
     * @param fieldName
     * @throws Exception
     * @return: void
     */
    private void clearMap(Class<?> classConfig, Configuration configuration, String fieldName) throws Exception {
        Field field = classConfig.getDeclaredField(fieldName);
        // The fields are private, so access has to be forced. clear acts on the live map object,
        // so the factory sees the registry emptied at once.
        field.setAccessible(true);
        Map mapConfig = (Map) field.get(configuration);
        mapConfig.clear();
    }

    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 清除配置里的set
     * @param classConfig
     * @param configuration
     * @param fieldName
     * @throws Exception
     * @return: void
     */
    private void clearSet(Class<?> classConfig, Configuration configuration, String fieldName) throws Exception {
        Field field = classConfig.getDeclaredField(fieldName);
        field.setAccessible(true);
        Set setConfig = (Set) field.get(configuration);
        setConfig.clear();
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 重新加载xml
     * @param sessionFactory ref 名
     * @throws Exception
     * @return: void
     */
    public void reloadXML(String sessionFactory) throws Exception {
        // The argument is a Spring bean name, and applicationContext must already have been set by
        // Spring. Every mapper file from every subdirectory is reparsed into this one factory, not
        // only the file that changed.
        SqlSessionFactory factory = (SqlSessionFactory)applicationContext.getBean(sessionFactory);
        Configuration configuration = factory.getConfiguration();
        removeConfig(configuration);
        Resource[] resources = getChildResources(mybatisFilePath);
        if(resources!=null){
            for (int i = 0; i < resources.length; i++) {
                if (resources[i] != null) {
                    try {
                        // Passing the Configuration's shared SQL fragment map lets <include>
                        // references resolve across files. The first failing file stops the loop
                        // with NestedIOException, leaving the configuration holding only the
                        // mappers parsed before it.
                        XMLMapperBuilder xmlMapperBuilder = new XMLMapperBuilder(resources[i]
                                .getInputStream(), configuration, resources[i].toString(), configuration
                                .getSqlFragments());
                        xmlMapperBuilder.parse();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new NestedIOException("Failed to parse mapping resource: '" + resources[i]
                                + "'", e);
                    } finally {
                        // ErrorContext is per thread, so it is reset after each file to keep a
                        // failed parse's context out of the next one.
                        ErrorContext.instance().reset();
                    }
                }
            }
        }
    }
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载所有ifss配置
     * @return: void
     */
    public void loadAllifss(){
        LogUtil.info("ConfigLoader调用信息：ifs 元数据 [初始化加载]");
        // The map is cleared and refilled in place under its lock, as for engines.
        synchronized (ifsConfigMap) {
            // Cleared and refilled under the lock. getIfsConfig, getBizConfigs and getRender read
            // through the same synchronized map.
            ifsConfigMap.clear();
            Resource[] resources = getResources(ifsFilePath);
            if (null == resources) {
                LogUtil.warn("目录[" + ifsFilePath.getFilename() + "]无可用的ifs配置文件");
                return;
            }
            readInAllBean(ifsUnmarshallerName, resources, "IFS");
        }
    }
    
    /**
     * 重新加载ifs元数据
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 
     * @return: void
     */
    public void reLoadAllifss() {
        // Same clear-and-refill path as loadAllifss.
        loadAllifss();  
    }
    
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载所有Xml配置文件的方法
     * @param unmarshallerName
     * @param resources
     * @param type
     * @return
     * @return: Map<String,Object>
     */
    public Map<String,Object> readInAllBean(String unmarshallerName,Resource[] resources,String type){
        // Each file is parsed into its own temporary map, and the entry stored under the category
        // key is merged into the matching shared field. When two files share a code, the later one
        // overwrites. type must be "engine", "podium", "IFS" or "FIX"; any other value, including
        // "COMMON_PARAM", merges nothing here.
        Map<String,Object> configMap = new HashMap<String, Object>();
        for (Resource resource : resources) {
            Map<String,Object> tempConfigMap  = new HashMap<String, Object>();
            readInAllOneFileBean(tempConfigMap, unmarshallerName, resource);
            // An empty temporary map means the file held no beans, so it adds nothing.
            if(tempConfigMap.size()!=0&&null!=tempConfigMap){
                if (type.equals("engine")){
                    engineConfigMap.putAll((Map<? extends String, ? extends EngineConfigAssembler>) tempConfigMap.get("engine")); 
                }else if(type.equals("podium")){
                    podiumConfigMap.putAll((Map<? extends String, ? extends PodiumConfigAssembler>) tempConfigMap.get("podium")); 
                }else if(type.equals("IFS")){
                    ifsConfigMap.putAll((Map<? extends String, ? extends IfsConfigAssembler>) tempConfigMap.get("IFS"));
                }else if(type.equals("FIX")){
                    fixFiledContraMap.putAll((Map<? extends String, ? extends String>) tempConfigMap.get("FIX")); 
                }
            }
        }
        return configMap;
    }
    /**
     * @Title: ConfigLoader.java
     * @Package: com.torveVan.frame.config
     * @description: 加载Xml单个配置文件方法
     * @param tempConfigMap
     * @param unmarshallerName
     * @param resource
     * @return
     * @return: Map<String,Object>
     */
    public Map<String,Object> readInAllOneFileBean(Map<String,Object> tempConfigMap,String unmarshallerName,Resource resource){
        InputStream xmlRequest = LoadXmlUtil.importFileStream(resource);
        LogUtil.info("装载配置文件:"+resource.getFilename());
        // The unmarshaller is chosen by name, but the branch below is chosen by the type of the
        // object returned. A JibxException is logged with the file name and rethrown, which ends
        // the whole category load.
        IXmlUnmarshaller unmarshaller = marshalHelper.findUnmarshaller(unmarshallerName);
        Object objReq = null;
        try {
            objReq = unmarshaller.unmarshal(null, xmlRequest);
        } catch (JibxException e) {
            LogUtil.error("装载配置文件:"+resource.getFilename()+"失败!");
            throw e;
        } finally {
            // 解析后不再读取，无论成功与否都解除文件的占用
            IOUtils.closeQuietly(xmlRequest);
        }
        if (objReq instanceof IfsBeanList) {
            Map<String,IfsConfigAssembler> ifsConfigMap  = new HashMap<String, IfsConfigAssembler>();
            IfsBeanList ifsBeans = (IfsBeanList) objReq;
            if(null==ifsBeans||ifsBeans.getBeanList()==null||ifsBeans.getBeanList().size()==0){
                LogUtil.info("config file :"+resource.getFilename()+"  has no config ,建议去掉他！");
                return tempConfigMap;
            }
            for (IfsConfigAssembler ifsConf : ifsBeans.getBeanList()) {
                // Ifs entries are keyed by the code inside their nested IfsConfig, while engine
                // and podium entries use the assembler's own code. A repeated code within one file
                // keeps the last bean.
                ifsConfigMap.put(ifsConf.getIfsConfig().getIfsCode(), ifsConf);
            }
            tempConfigMap.put("IFS", ifsConfigMap);
            //解除文件的占用
            try {
                if(null!=xmlRequest){
                    xmlRequest.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            return tempConfigMap;
        }else if(objReq instanceof EngineBeanList) {
            Map<String,EngineConfigAssembler> engineConfigMap  = new HashMap<String, EngineConfigAssembler>();
            EngineBeanList engineBeans = (EngineBeanList) objReq;
            if(null==engineBeans||engineBeans.getBeanList()==null||engineBeans.getBeanList().size()==0){
                LogUtil.info("config file :"+resource.getFilename()+"  has no config ,建议去掉他！");
                return tempConfigMap;
            }
            for (EngineConfigAssembler engineConf : engineBeans.getBeanList()) {
                // The same per-file map keyed by code is built for engines and placed under
                // "engine", the key readInAllBean reads back.
                engineConfigMap.put(engineConf.getCode(), engineConf);
            }
            tempConfigMap.put("engine", engineConfigMap);
            try {
                if(null!=xmlRequest){
                    xmlRequest.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            return tempConfigMap;
        }else if(objReq instanceof PodiumBeanList) {
            Map<String,PodiumConfigAssembler> podiumConfigMap  = new HashMap<String, PodiumConfigAssembler>();
            PodiumBeanList podiumBeans = (PodiumBeanList) objReq;
            if(null==podiumBeans||podiumBeans.getBeanList()==null||podiumBeans.getBeanList().size()==0){
                LogUtil.info("config file :"+resource.getFilename()+"  has no config ,建议去掉他！");
                return tempConfigMap;
            }
            for (PodiumConfigAssembler podiumConf : podiumBeans.getBeanList()) {
                // Placed under "podium", the key readInAllBean reads for that type.
                podiumConfigMap.put(podiumConf.getCode(), podiumConf);
            }
            tempConfigMap.put("podium", podiumConfigMap);
            try {
                if(null!=xmlRequest){
                    xmlRequest.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            return tempConfigMap;
        }else if(objReq instanceof FixConfig) {
            FixConfig map = (FixConfig) objReq;
            if(null==map||map.getMap().size()==0){
                LogUtil.info("config file :"+resource.getFilename()+"  has no config ,建议去掉他！");
                return tempConfigMap;
            }
            
            Map<String,FixConfig> fixConfigMap  = new HashMap<String, FixConfig>();
            // The file's mapping is copied and stored under "FIX", which readInAllBean merges into
            // fixFiledContraMap.
            fixConfigMap.putAll(map.getMap());
            tempConfigMap.put("FIX", fixConfigMap);
            try {
                if(null!=xmlRequest){
                    xmlRequest.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            return tempConfigMap;
        }else if(objReq instanceof CommonParamConfig) {
            CommonParamConfig map = (CommonParamConfig) objReq;
            // commonConfig is replaced as each common parameter file is read, independent of
            // readInAllBean.
            this.commonConfig = map;
            tempConfigMap.put("COMMON_PARAM", this.commonConfig);
            try {
                if(null!=xmlRequest){
                    xmlRequest.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            return tempConfigMap;
        } else {
            // An unrecognised result is marked with a "flag" entry, so the temporary map is not
            // empty.
            tempConfigMap.put("flag", "failed");
            try {
                if(null!=xmlRequest){
                    xmlRequest.close();
                }
            } catch (IOException e) {
                LogUtil.error(e);
            }
            return tempConfigMap;
        } 
    }
    
    
    public Map<String, PodiumConfigAssembler> getPodiumConfigMap() {
        // Returns the live synchronized map that reloads clear and refill. Callers iterating it
        // must synchronize on the map.
        return podiumConfigMap;
    }

    public void setPodiumConfigMap(Map<String, PodiumConfigAssembler> podiumConfigMap) {
        // Replacing the map also replaces the object that loadAllPodiums locks on and fills.
        this.podiumConfigMap = podiumConfigMap;
    }

    public MarshallHelper getMarshalHelper() {
        return marshalHelper;
    }

    public void setMarshalHelper(MarshallHelper marshalHelper) {
        this.marshalHelper = marshalHelper;
    }
    
    /**
     * Returns the live map. Iteration needs a lock on the map, because a reload can clear it at
     * any time.
     */
    public Map<String, EngineConfigAssembler> getEngineConfigMap() {
        return engineConfigMap;
    }

    public void setEngineConfigMap(Map<String, EngineConfigAssembler> engineConfigMap) {
        // The new map becomes the lock object and target for later engine loads.
        this.engineConfigMap = engineConfigMap;
    }

    public Map<String, IfsConfigAssembler> getIfsConfigMap() {
        return ifsConfigMap;
    }

    public void setIfsConfigMap(Map<String, IfsConfigAssembler> ifsConfigMap) {
        // The new map becomes the lock object and target for later ifs loads.
        this.ifsConfigMap = ifsConfigMap;
    }
    
    public IfsConfig getIfsConfig(String ifsCode){
        // Returns null when no assembler is registered for the code.
        if(ifsConfigMap.get(ifsCode)!=null){
            return ifsConfigMap.get(ifsCode).getIfsConfig();
        }
        return null;
    }
    public List<BizConfig> getBizConfigs(String ifsCode){
        // Returns null for an unknown code, or the assembler's biz config list when the code is
        // found.
        if(ifsConfigMap.get(ifsCode)!=null){
            return ifsConfigMap.get(ifsCode).getBizConfigs();
        }
        return null;
    }
    public Render getRender(String ifsCode){
        // Returns null for an unknown code.
        if(ifsConfigMap.get(ifsCode)!=null){
            return ifsConfigMap.get(ifsCode).getRender();
        }
        return null;
    }
    
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this while initialising the bean; reloadXML needs the context to look up
        // session factories by name.
        this.applicationContext = applicationContext;
    }

    public Map<String, String> getFixFiledContraMap() {
        // Live map of FIX field to internal field, accumulated across FIX loads.
        return fixFiledContraMap;
    }

    public void setFixFiledContraMap(Map<String, String> fixFiledContraMap) {
        this.fixFiledContraMap = fixFiledContraMap;
    }

    public Resource getIfsFilePath() {
        return ifsFilePath;
    }

    public void setIfsFilePath(Resource ifsFilePath) {
        this.ifsFilePath = ifsFilePath;
    }

    public Resource getEngineFilePath() {
        return engineFilePath;
    }

    public void setEngineFilePath(Resource engineFilePath) {
        this.engineFilePath = engineFilePath;
    }

    public Resource getPodiumFilePath() {
        return podiumFilePath;
    }

    public void setPodiumFilePath(Resource podiumFilePath) {
        this.podiumFilePath = podiumFilePath;
    }

    public Resource getMybatisFilePath() {
        return mybatisFilePath;
    }

    public void setMybatisFilePath(Resource mybatisFilePath) {
        this.mybatisFilePath = mybatisFilePath;
    }

    public Resource getFixFilePath() {
        return fixFilePath;
    }

    public void setFixFilePath(Resource fixFilePath) {
        this.fixFilePath = fixFilePath;
    }

    public Resource getCommonParamFilePath() {
        return commonParamFilePath;
    }

    public void setCommonParamFilePath(Resource commonParamFilePath) {
        this.commonParamFilePath = commonParamFilePath;
    }

    public CommonParamConfig getCommonConfig() {
        // Holds the last common parameter config read, or null if no file was loaded.
        return commonConfig;
    }

    public void setCommonConfig(CommonParamConfig commonConfig) {
        this.commonConfig = commonConfig;
    }

}
