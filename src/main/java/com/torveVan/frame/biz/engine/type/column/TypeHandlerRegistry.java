/*
 * Maps column types to the handlers that validate and convert their values, keyed either by data
 * type alone or by a business type paired with a data type. The constructor fills both tables with
 * new handler instances. Lookups fall back to the single UnknownTypeHandler when nothing matches.
 * Each business-type registration also records its data type as that business type's default, so
 * the last registration decides what getTypeHandler(BizType) returns.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.type.DataType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class TypeHandlerRegistry {

    private final Map<DataType, ITypeHandler> DATA_TYPE_HANDLER_MAP = new EnumMap<DataType, ITypeHandler>(
            DataType.class);
    private final Map<BizType, Map<DataType, ITypeHandler>> TYPE_HANDLER_MAP = new EnumMap<BizType, Map<DataType, ITypeHandler>>(
            BizType.class);
    /**
     * Created during field initialisation, before the constructor body runs. It receives this
     * registry but does not keep it.
     */
    private final ITypeHandler UNKNOWN_TYPE_HANDLER = new UnknownTypeHandler(this);
    /**
     * The default data type of each business type, taken from its most recent registration,
     * possibly null.
     */
    private final Map<BizType, DataType> TYPE_MAP = new EnumMap<BizType, DataType>(BizType.class);

    /**
     * Field initialisers run first, so all maps exist before these calls. NUMBER's last
     * registration is NUMERIC, which makes NUMERIC its default, while SELECT ends on VARCHAR and
     * CONTROL on BIGINT.
     */
    public TypeHandlerRegistry() {
        register(DataType.TINYINT, new ShortTypeHandler());
        register(DataType.SMALLINT, new ShortTypeHandler());
        register(DataType.INTEGER, new IntegerTypeHandler());
        register(DataType.BIGINT, new BigIntegerTypeHandler());

        register(DataType.DATE, new DateTypeHandler());

        register(DataType.DECIMAL, new BigDecimalTypeHandler());
        register(DataType.NUMERIC, new BigDecimalTypeHandler());

        register(DataType.VARCHAR, new StringTypeHandler());
        register(DataType.CHAR, new StringTypeHandler());

        register(DataType.BLOB, new BlobTypeHandler());
        register(DataType.CLOB, new ClobTypeHandler());

        register(DataType.BOOLEAN, new BooleanTypeHandler());

        register(BizType.NUMBER, DataType.TINYINT, new ShortTypeHandler());
        register(BizType.RATINGBAR, DataType.INTEGER, new IntegerTypeHandler());
        register(BizType.SLIDER, DataType.INTEGER, new IntegerTypeHandler());
        register(BizType.NUMBER, DataType.SMALLINT, new ShortTypeHandler());
        register(BizType.NUMBER, DataType.INTEGER, new IntegerTypeHandler());
        register(BizType.NUMBER, DataType.BIGINT, new BigIntegerTypeHandler());
        register(BizType.NUMBER, DataType.DECIMAL, new BigDecimalTypeHandler());
        register(BizType.NUMBER, DataType.NUMERIC, new BigDecimalTypeHandler());

        register(BizType.DATE, DataType.DATE, new DateTypeHandler());

        register(BizType.STRING, DataType.VARCHAR, new StringTypeHandler());
        register(BizType.PASSWORD, DataType.VARCHAR, new StringTypeHandler());

        register(BizType.SELECT, DataType.INTEGER, new IntegerTypeHandler());
        register(BizType.SELECT, DataType.VARCHAR, new StringTypeHandler());
        register(BizType.MULTISELECT, DataType.VARCHAR, new StringTypeHandler());

        register(BizType.CONTROL, DataType.DATE, new DateTypeHandler());
        register(BizType.CONTROL, DataType.INTEGER, new IntegerTypeHandler());
        register(BizType.CONTROL, DataType.BIGINT, new BigIntegerTypeHandler());

        register(BizType.REFOBJECT, DataType.BIGINT, new BigIntegerTypeHandler());
        register(BizType.REFOBJECT, DataType.VARCHAR, new StringTypeHandler());
        
        register(BizType.IMAGE, DataType.BLOB, new BlobTypeHandler());
        register(BizType.ATTACHMENT, DataType.BLOB, new BlobTypeHandler());
    }

    public boolean hasTypeHandler(BizType bizType) {
        return hasTypeHandler(bizType, null);
    }

    /**
     * getTypeHandler returns the unknown handler for any non-null type without a match, so this is
     * true for every non-null type and false only for null.
     */
    public boolean hasTypeHandler(BizType type, DataType dataType) {
        return type != null && getTypeHandler(type, dataType) != null;
    }

    public ITypeHandler getTypeHandler(BizType type) {
        // Uses the default data type: SELECT looks up VARCHAR and gets the StringTypeHandler.
        // UNDEFINED, never registered, gets DataType.UNDEFINED and ends at the unknown handler.
        return getTypeHandler(type, getDataType(type));
    }

    public ITypeHandler getTypeHandler(DataType dataType) {
        ITypeHandler handler = DATA_TYPE_HANDLER_MAP.get(dataType);
        if (null == handler) {
            handler = getUnknownTypeHandler();
        }
        return handler;
    }

    public ITypeHandler getTypeHandler(BizType type, DataType dataType) {
        // Tries the exact data type, then the null-keyed catch-all, then the unknown handler. A
        // null business type finds no inner map and returns null.
        Map<DataType, ITypeHandler> dataHandlerMap = TYPE_HANDLER_MAP.get(type);
        ITypeHandler handler = null;
        if (dataHandlerMap != null) {
            handler = dataHandlerMap.get(dataType);
            if (handler == null) {
                handler = dataHandlerMap.get(null);
            }
        }
        if (handler == null && type != null) {
            handler = getUnknownTypeHandler();
        }
        return handler;
    }

    public ITypeHandler getUnknownTypeHandler() {
        return UNKNOWN_TYPE_HANDLER;
    }

    public DataType getDataType(BizType bizType) {
        DataType dataType = TYPE_MAP.get(bizType);
        if (dataType == null) {
            dataType = DataType.UNDEFINED;
        }
        return dataType;
    }

    public void register(DataType dataType, ITypeHandler handler) {
        DATA_TYPE_HANDLER_MAP.put(dataType, handler);
    }

    /**
     * 根据TypeHandler注解注册处理器
     */
    public void register(BizType type, ITypeHandler handler) {
        // Without @MappedDataTypes the handler goes under the null key and TYPE_MAP records null.
        // getTypeHandler(type) then resolves DataType.UNDEFINED, misses it, and reaches this
        // handler through the catch-all. An empty list registers nothing.
        MappedDataTypes mappedDataTypes = handler.getClass().getAnnotation(MappedDataTypes.class);
        if (mappedDataTypes != null) {
            for (DataType handledDataType : mappedDataTypes.value()) {
                register(type, handledDataType, handler);
            }
        } else {
            register(type, null, handler);
        }
    }

    /**
     * 根据TypeHandler注解注册处理器
     */
    public void register(ITypeHandler handler) {
        // Throws when the class has no @MappedTypes or its list is empty.
        boolean mappedTypeFound = false;
        MappedTypes mappedTypes = handler.getClass().getAnnotation(MappedTypes.class);
        if (mappedTypes != null) {
            for (BizType handledType : mappedTypes.value()) {
                register(handledType, handler);
                mappedTypeFound = true;
            }
        }
        if (!mappedTypeFound) {
            throw new RuntimeException("Unable to get mapped types, check @MappedTypes annotation for type handler "
                    + handler);
        }
    }

    public void register(BizType type, DataType dataType, ITypeHandler handler) {
        Map<DataType, ITypeHandler> map = TYPE_HANDLER_MAP.get(type);
        // Creates the inner map on first use. Registering the same business and data type pair
        // again replaces the earlier handler.
        if (map == null) {
            map = new HashMap<DataType, ITypeHandler>();
            TYPE_HANDLER_MAP.put(type, map);
        }
        map.put(dataType, handler);
        TYPE_MAP.put(type, dataType);
    }
}
