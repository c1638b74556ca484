/*
 * A Spring placeholder configurer that works on the properties listed in decryptKey before
 * placeholders are resolved, so beans receive plaintext values. Each listed property written as
 * encrypt(...) is first rewritten as ciphertext in its source file, and then the value in props is
 * decrypted. Afterwards every property is copied into a static map for lookup through
 * getContextProperty.
 */
package com.torveVan.frame.config;

import com.torveVan.frame.util.LogUtil;
import com.torveVan.frame.web.security.common.Encrypt;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.script.ScriptException;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * <p/>
 * 定制化的属性文件加载器
 *
 */
public class CustomizedPropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {

	/**
	 * Filled only in processProperties; getContextProperty called before that finds it null.
	 */
	private static Map<String, Object> ctxPropertiesMap;

	/**
	 * 需要加解密的配置项,现支持多个配置文件的读取,多个配置项通过|分割,如:svrIp:conf/config.xml|dbUser:conf/config2.xml
	 */
	private String decryptKey = null;

	public void setDecryptKey(String decryptKey) {
		this.decryptKey = decryptKey;
	}

	@Override
	protected void processProperties(
			ConfigurableListableBeanFactory beanFactoryToProcess, Properties props)
			throws BeansException {
		decryptProperties(props);
		super.processProperties(beanFactoryToProcess, props);

		// Built after super.processProperties, so the map holds the decrypted values, keyed by
		// property name.
		ctxPropertiesMap = new HashMap<String, Object>();
		for (Object key : props.keySet()) {
			String keyStr = key.toString();
			String value = props.getProperty(keyStr);
			ctxPropertiesMap.put(keyStr, value);
		}
	}

	/**
	 * 将源配置的值进行加密,并将密文写回原配置文件
	 * 
	 * @param key
	 *            配置项键值
	 * @param filePath
	 *            配置文件路径
	 * @param props
	 * @throws ScriptException
	 * @throws NoSuchMethodException
	 * @throws IOException
	 */
	private void encryptSrcFile(String key, String filePath, Properties props)
			throws ScriptException, NoSuchMethodException, IOException {
		String srcValue = (String) props.get(key);
		// srcValue=encrypt(username)
		if (null != srcValue && srcValue.startsWith("encrypt(")
				&& srcValue.endsWith(")")) {
			// substring(8, length-1) strips the 8-character "encrypt(" prefix and the closing
			// parenthesis, so "encrypt(admin)" yields "admin".
			String encValue = Encrypt.encrypt(
					srcValue.substring(8, srcValue.length() - 1), "<ENCRYPT_KEY>");
			props.put(key, encValue);
			// 密文写入conf文档
			String classPath = this.getClass().getResource("/").getPath();
			// The file path is the classpath root cut at its last WEB-INF/ segment plus filePath,
			// so filePath is relative to the web application root. A root without WEB-INF/ makes
			// lastIndexOf return -1 and substring throw.
			String fileFullPath = classPath.substring(0, classPath
					.lastIndexOf("WEB-INF/"))
					+ filePath;
			// 读取文件
			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(fileFullPath),
							"UTF-8"));
			StringBuffer data = new StringBuffer();
			String tmp = null;
			while ((tmp = bReader.readLine()) != null) {
				// Each line containing the original encrypt(...) text is rewritten. Every line is
				// ended with CRLF, whatever line endings the file used before.
				if (tmp.indexOf(srcValue) > -1) {
					tmp = tmp.replace(srcValue, encValue);
				}
				data.append(tmp + "\r\n");
			}
			// 关闭文件
			bReader.close();
			// 写回修改后的内容
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(fileFullPath, false), "UTF-8");
			out.write(data.toString());
			out.flush();
			out.close();
		} 
	}

	/**
	 * 解析密码
	 * @param key
	 * @param props
	 * @throws ScriptException
	 * @throws NoSuchMethodException
	 */
	private void decryptValue(String key, Properties props)
			throws ScriptException, NoSuchMethodException {
		String srcValue = (String) props.get(key);
		// The value is ciphertext here, whether encryptSrcFile just wrote it or it was stored that
		// way, and is turned back into plaintext.
		if (srcValue != null) {
			srcValue = Encrypt.decrypt(srcValue, "<ENCRYPT_KEY>");
			props.put(key, srcValue);
		}
	}

	/**
	 * 解密所有配置项
	 * 
	 * @param props
	 */
	private void decryptProperties(Properties props) {
		if (null == decryptKey || "".equals(decryptKey)) {
			return;
		}
		// The pipe is escaped because split takes a regular expression. Each part must be
		// key:path, and since the loop sits inside the try, one failing part stops all later ones.
		String[] keys = decryptKey.split("\\|");
		try {
			for (int i = 0; i < keys.length; i++) {
				String[] keyArray = keys[i].split(":");
				// Encrypting comes first, so the file keeps ciphertext while props end up with
				// plaintext.
				encryptSrcFile(keyArray[0], keyArray[1], props);
				decryptValue(keyArray[0], props);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("【CONFIG】：配置文件解密失败!"+ e.getMessage());

		}
	}

	/**
	 * 获得属性
	 *
	 * @param name
	 * @return
	 */
	public static Object getContextProperty(String name) {
		return ctxPropertiesMap.get(name);
	}

}
