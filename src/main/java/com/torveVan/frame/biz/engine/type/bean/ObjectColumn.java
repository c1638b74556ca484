/*
 * Holds the metadata of one column, such as data type, width, precision, reference, widget and
 * validation settings, and serves part of it through IParamType by delegating to its own getters.
 * Extended attributes live in two separate stores: columnAttributeMap, read by the keyed lookups
 * and by postsetRefTypeAndRefCode, and the columnAttributes list, scanned by findColumnAttr and
 * isFieldAcl. postsetRefTypeAndRefCode works from fields that are already set: it derives refType
 * and refCode, puts valueFormula into the map and can clear must. clone copies the column through
 * its bean properties.
 */
package com.torveVan.frame.biz.engine.type.bean;

import com.torveVan.frame.biz.engine.type.DataType;
import com.torveVan.frame.biz.engine.type.column.IParamType;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class ObjectColumn implements Cloneable, IParamType {
	/** 是否字段级权限 */
	private static String ATTR_IS_FIELD_ACL = "is_field_popedom";

	public final static String SERIALNO_COLUMN = "serialno";

	/** 字段的数据类型，参看DataType中对各种类型的定义 */
	private short dataType;
	/** 字段的数据宽度, 与dataPrec对应, 比如CHAR(5), VARCHAR(10) */
	private short dataWidth;
	/** 字段的数据精度，与dataScale对应, 比如NUMBER(10, 2)的10和2 */
	private double dataPrec;

	/** 字段的小数位数 */
	private short dataScale;

	/** 默认值 */
	private String defVal;
	/** 关联类型, 请参考ReferenceType的定义 */
	private short refType;
	/**
	 * Filled by postsetRefTypeAndRefCode from dictionary or objectExtend; otherwise only set
	 * through setRefCode.
	 */
	private String refCode;
	/** 业务类型 */
	private short bizType;
	/** 字段的WIDGET类型： 如日期， 普通输入框，长日期 */
	private short widgetType;
	/** 安全类型， 仅在字段显示时有用 */
	private short secType;

	/**
	 * 列类型（物理列，逻辑列）
	 */
	private short colType;

	private String modifyOper;

	private boolean primary;

	/** 表示是否可空 */
	private short nullable;

	/** 是否必填 */
	private boolean must;

	/** 正则表达式 */
	private String regexpression;

	/** 列值计算公式 */
	private String valueFormula;

	private long id;

	private String objCode;

	/** 列编码*/
	private String code;

	/** 数据模型编码, mt_column.rela_view_code */
	private String rela_view_code = "";

	/** 列名称*/
	private String name;

	/** 分组名称*/
	private String group;

	/** 列序号*/
	private short serialNo;

	/** 列扩展信息*/
	private Map<Object, Object> columnAttributeMap;

	/** 绑定的参数 */
	private Map<Object, Object> filterBinds = new LinkedHashMap<Object, Object>();

	/** 列扩展信息*/
	private List<Map> maps = new ArrayList<Map>();

	/**
	 * 列扩展信息 此属性现在只用于，在进行其它地方对象拷贝时更方便。业务时时所使用的还是columnAttributeMap属性
	 */
	private List<Attribute> columnAttributes;

	/**
	 * When non-null, postsetRefTypeAndRefCode copies it into refCode and sets refType to 1.
	 */
	private String dictionary;

	/**
	 * Used for refCode, with refType 2, only when dictionary is null.
	 */
	private String objectExtend;

	/**
	 * The public no-argument constructor is what BeanUtils.cloneBean uses to create the copy in
	 * clone.
	 */
	public ObjectColumn() {

	}

	public String getValueFormula() {
		return valueFormula;
	}

	public void setValueFormula(String valueFormula) {
		this.valueFormula = valueFormula;
	}

	public String getRegexpression() {
		return regexpression;
	}

	public void setRegexpression(String regexpression) {
		this.regexpression = regexpression;
	}

	public short getNullable() {
		return nullable;
	}

	public void setNullable(short nullable) {
		this.nullable = nullable;
	}

	public String getModifyOper() {
		return modifyOper;
	}

	public void setModifyOper(String modifyOper) {
		this.modifyOper = modifyOper;
	}

	public Map<Object, Object> getFilterBinds() {
		// Returns the live map, so callers that add bindings change this column's bindings
		// directly.
		return filterBinds;
	}

	public void setFilterBinds(Map<Object, Object> filterBinds) {
		this.filterBinds = filterBinds;
	}

	/**
	 * 是否必填
	 * @return the must
	 */
	public boolean isMust() {
		return must;
	}

	/**
	 * 是否必填
	 * @param must the must to set
	 */
	public void setMust(boolean must) {
		this.must = must;
	}

	public String getObjectExtend() {
		return objectExtend;
	}

	public void setObjectExtend(String objectExtend) {
		this.objectExtend = objectExtend;
	}

	public String getDictionary() {
		return dictionary;
	}

	public void setDictionary(String dictionary) {
		this.dictionary = dictionary;
	}

	public Map<Object, Object> getColumnAttributeMap() {
		return columnAttributeMap;
	}

	/**
	 * 设置列扩展信息，同时记录到maps中
	 * @param columnAttributeMap
	 */
	public void setColumnAttributeMap(Map<Object, Object> columnAttributeMap) {
		// Each call also appends the given map, null included, to maps, so maps keeps every map
		// ever set in call order.
		this.columnAttributeMap = columnAttributeMap;
		maps.add(columnAttributeMap);
	}

	/**
	 * 获得columnAttributes
	 * @return columnAttributes
	 */
	public List<Attribute> getColumnAttributes() {
		// This list is separate from columnAttributeMap; findColumnAttr, isFieldAcl and toString
		// read only the list.
		return columnAttributes;
	}

	/**
	 * 设置columnAttributes
	 * @param columnAttributes columnAttributes
	 */
	public void setColumnAttributes(List<Attribute> columnAttributes) {
		this.columnAttributes = columnAttributes;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the serialNo
	 */
	public short getSerialNo() {
		return serialNo;
	}

	/**
	 * @param serialNo the serialNo to set
	 */
	public void setSerialNo(short serialNo) {
		this.serialNo = serialNo;
	}

	public short getBizType() {
		return bizType;
	}

	public void setBizType(short bizType) {
		this.bizType = bizType;
	}

	public short getDataType() {
		return dataType;
	}

	public void setDataType(short dataType) {
		this.dataType = dataType;
	}

	public short getDataWidth() {
		return dataWidth;
	}

	public void setDataWidth(short dataWidth) {
		this.dataWidth = dataWidth;
	}

	public double getDataPrec() {
		return dataPrec;
	}

	public void setDataPrec(double dataPrec) {
		this.dataPrec = dataPrec;
	}

	public short getDataScale() {
		return dataScale;
	}

	public void setDataScale(short dataScale) {
		this.dataScale = dataScale;
	}

	public short getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(short widgetType) {
		this.widgetType = widgetType;
	}

	public String getDefVal() {
		return defVal;
	}

	public void setDefVal(String defVal) {
		this.defVal = defVal;
	}

	/**
	 * @return the primary
	 */
	public boolean isPrimary() {
		return primary;
	}

	/**
	 * @param primary the primary to set
	 */
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isNullable() {
		// Derived from must, independent of the short nullable field that getNullable returns.
		return !must;
	}

	/**
	 * @return the objCode
	 */
	public String getObjCode() {
		return objCode;
	}

	/**
	 * @param objCode the objCode to set
	 */
	public void setObjCode(String objCode) {
		this.objCode = objCode;
	}

	/**
	 * @return the columnCode
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the columnCode to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the columnName
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the columnName to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * @return the refType
	 */
	public short getRefType() {
		return refType;
	}

	/**
	 * @param refType the refType to set
	 */
	public void setRefType(short refType) {
		this.refType = refType;
	}

	/**
	 * @return the refCode
	 */
	public String getRefCode() {
		return refCode;
	}

	/**
	 * @param refCode the refCode to set
	 */
	public void setRefCode(String refCode) {
		this.refCode = refCode;
	}

	/**
	 * @return the secType
	 */
	public short getSecType() {
		return secType;
	}

	/**
	 * @param secType the secType to set
	 */
	public void setSecType(short secType) {
		this.secType = secType;
	}

	public short getColType() {
		return colType;
	}

	public void setColType(short colType) {
		this.colType = colType;
	}

	// 通过BeanUtils复制属性
	@Override
	public ObjectColumn clone() {
		try {
			// cloneBean makes a new instance and copies bean properties through getters and
			// setters; collections such as the attribute map and lists are shared by reference,
			// not copied deeply, and setting the map on the copy appends it to the copy's own maps
			// list.
			return (ObjectColumn) BeanUtils.cloneBean(this);

		} catch (Exception e) {
			String strMsg = "克隆ObjectColumn失败";
			LogUtil.error(strMsg + ": " + e.getMessage());
			// Reflection failures are wrapped in a runtime exception; the cause's message is only
			// logged, not attached.
			throw new FrameWorkRuntimeException(strMsg);
		}
	}

	/**
	 * 根据字典或扩展对象设置关联类型和关联编码
	 */
	public void postsetRefTypeAndRefCode() {
		// dictionary takes precedence: with dictionary = "D1" and objectExtend = "E1" the result
		// is refType 1, refCode "D1"; when both are null, refType and refCode stay as they were.
		if (dictionary != null) {
			this.setRefType((short) 1);
			refCode = dictionary;
		}

		else if (objectExtend != null) {
			this.setRefType((short) 2);
			refCode = objectExtend;
		}

		// 对于column表中定义了value_formula列的值封装成columnAttribute
		if (valueFormula != null && !"".equals(valueFormula.trim())) {
			if (columnAttributeMap == null) {
				// Created directly rather than through setColumnAttributeMap, so maps does not
				// receive this new map.
				columnAttributeMap = new LinkedHashMap<Object, Object>();
			}

			Attribute columnAttribute = new Attribute();
			columnAttribute.setAttributeCode("value_formula");
			columnAttribute.setAttributeValue(valueFormula);
			columnAttribute.setTabeCode("mt_column");
			columnAttributeMap.put("valueFormula", columnAttribute);
		}
		
		// 如果是计算列 则 让必填属性为false 
		if (columnAttributeMap != null) {
			// The value under "compute_type" is cast to Attribute; a value of "1" or "2" clears
			// must, so isNullable then reports true.
			Attribute attribute = (Attribute) columnAttributeMap.get("compute_type");
			if (attribute != null) {
				if("1".equals(attribute.getAttributeValue())||"2".equals(attribute.getAttributeValue()) ){
					must =false ;
				}
			}
		}
	}

	public Attribute findExpressionColumnByDisplayType(String displayType) {
		if (columnAttributeMap != null) {
			Attribute attribute = (Attribute) columnAttributeMap.get(displayType);
			if (attribute != null) {
				// Returns the attribute only when its value is exactly "expression_column",
				// compared with case; otherwise null, as also when the map is null or has no entry
				// for the key.
				if ("expression_column".equals(attribute.getAttributeValue())) {
					return attribute;
				}
			}
		}

		return null;
	}

	public Attribute findAttributeByColumnAttributeMap(String displayType) {
		if (columnAttributeMap != null) {
			// Plain keyed lookup with no check on the value; null when the map is null or the key
			// is absent.
			Attribute attribute = (Attribute) columnAttributeMap.get(displayType);
			if (attribute != null) {
				return attribute;
			}
		}

		return null;
	}

	/**
	 * 通过列扩展信息编码找到列扩展信息
	 * @param attrName
	 * @return
	 */
	public Attribute findColumnAttr(String attrName) {

		if (columnAttributes != null) {
			for (Attribute colAttr : columnAttributes) {
				// Codes are compared ignoring case and the first match in list order is returned.
				if (colAttr.getAttributeCode().equalsIgnoreCase(attrName)) {
					return colAttr;
				}
			}
		}

		return null;
	}

	/**
	 * 判断是否为字段级权限，即判断列扩展信息：是否字段级权限（is_field_popedom）为true
	 */
	public boolean isFieldAcl() {
		if (columnAttributes != null) {
			for (Attribute colAttr : columnAttributes) {
				// Code and value are both compared ignoring case, so "TRUE" also counts; the
				// constants sit on the left, so a null code or value just fails the test.
				if (ATTR_IS_FIELD_ACL.equalsIgnoreCase(colAttr.getAttributeCode())
						&& "true".equalsIgnoreCase(colAttr.getAttributeValue())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {    // 仅供常规调试输出
		StringBuffer sb = new StringBuffer();
		// Each field is padded to a fixed width, e.g. %-20d left-aligns the id in 20 characters,
		// so rows printed one after another line up.
		sb.append(String.format("id:%-20d", id));
		sb.append(String.format("objCode:%-20s", objCode));
		sb.append(String.format("serialNo:%-5d", serialNo));
		sb.append(String.format("code:%-20s", code));
		sb.append(String.format("rela_view_code:%-20s", rela_view_code));
		sb.append(String.format("name:%-10s", name));
		sb.append(String.format("group:%-10s", group));
		sb.append(String.format("defVal:%-10s", defVal));

		sb.append(String.format("refType:%-5d", refType));
		sb.append(String.format("refCode:%-10s", refCode));
		sb.append(String.format("bizType:%-5d", bizType));
		sb.append(String.format("dataType:%-5d", dataType));
		sb.append(String.format("dataPrec:%-5s", dataPrec));
		sb.append(String.format("dataWidth:%-5d", dataWidth));
		sb.append(String.format("dataScale:%-5d", dataScale));
		sb.append(String.format("widgetType:%-5d", widgetType));

		sb.append(String.format("primary:%-10s", primary));
		sb.append(String.format("must:%-10s", must));

		if (columnAttributes != null && columnAttributes.size() > 0) {
			sb.append("\nColumnAttr信息");
			for (Attribute colAttr : columnAttributes) {
				// Attribute as shown defines no toString, so each entry prints in the default
				// Object form.
				sb.append("\n\t").append(colAttr);
			}
		}
		// Appended even when the map is null, which then prints as "null".
		sb.append("\n\t列扩展信息").append(columnAttributeMap);
		return sb.toString();
	}

	public String getRela_view_code() {
		return rela_view_code;
	}

	public void setRela_view_code(String relaViewCode) {
		rela_view_code = relaViewCode;
	}

	@Override
	public DataType getParamDataType() {
		// Resolves the stored short code to a DataType each call; the width, precision and scale
		// methods below widen or pass through the stored values.
		return DataType.forCode(getDataType());
	}

	@Override
	public int getParamDataWidth() {
		return getDataWidth();
	}

	@Override
	public double getParamDataPrec() {
		return getDataPrec();
	}

	@Override
	public int getParamDataScale() {
		return getDataScale();
	}

	@Override
	public boolean isParamNullable() {
		// Delegates to isNullable, so the answer comes from must, not from the nullable field.
		return isNullable();
	}
}
