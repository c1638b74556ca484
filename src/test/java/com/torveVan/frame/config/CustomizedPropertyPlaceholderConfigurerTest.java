/*
 * Checks that the configurer rewrites properties marked encrypt(...) into cipher text, and that a
 * second start decrypts them to the original values. Each start defines the configurer class
 * afresh in a new class loader, so no static state carries over from an earlier start. That loader
 * answers the empty resource name with <tmp>/WEB-INF/classes/, and the configurer locates the
 * files named in decryptKey from there.
 */
package com.torveVan.frame.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.io.FileSystemResource;

public class CustomizedPropertyPlaceholderConfigurerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One start of the program: the configurer sees its class path root at <tmp>/WEB-INF/classes/, as in the war. */
	private Method start(File props, String decryptKey) throws Exception {
		final URL root = new File(tmp.getRoot(), "WEB-INF/classes/").toURI().toURL();
		final String name = CustomizedPropertyPlaceholderConfigurer.class.getName();
		ClassLoader war = new ClassLoader(getClass().getClassLoader()) {
			@Override
			public URL getResource(String resource) {
				// Only the empty name is redirected; every other resource comes from the parent.
				return resource.isEmpty() ? root : super.getResource(resource);
			}

			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				// Only the configurer class itself is defined here. Its superclass and all other
				// classes come from the parent, so the new class still casts to
				// PropertyPlaceholderConfigurer.
				if (!name.equals(className)) {
					return super.loadClass(className, resolve);
				}
				try {
					// Defines the parent's class bytes in this loader, so each start gets a
					// distinct class with its own static fields.
					byte[] code = IOUtils.toByteArray(getParent().getResource(className.replace('.', '/') + ".class"));
					return defineClass(className, code, 0, code.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(className, e);
				}
			}
		};
		PropertyPlaceholderConfigurer configurer = (PropertyPlaceholderConfigurer) war.loadClass(name).newInstance();
		// Called by reflection because this class object is not the one the test was compiled
		// against. A cast to it would fail.
		configurer.getClass().getMethod("setDecryptKey", String.class).invoke(configurer, decryptKey);
		configurer.setLocation(new FileSystemResource(props));
		configurer.postProcessBeanFactory(new DefaultListableBeanFactory());
		// Returns the static getter of this start's class, which the test invokes with a null
		// target.
		return configurer.getClass().getMethod("getContextProperty", String.class);
	}

	@Test
	public void eachEncryptedEntryIsWrittenBackWithItsOwnCipherText() throws Exception {
		File props = new File(tmp.newFolder("WEB-INF", "conf"), "t.properties");
		Files.write(props.toPath(), "a=encrypt(frame)\nb=encrypt(secret)\nc=encrypt(pw)\n".getBytes(StandardCharsets.UTF_8));
		// Each entry names a property and the file holding it; entries are separated by |.
		String decryptKey = "a:WEB-INF/conf/t.properties|b:WEB-INF/conf/t.properties|c:WEB-INF/conf/t.properties";

		start(props, decryptKey);
		String written = new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8);
		// After the first start, no entry is left in its plain encrypt(...) form.
		assertFalse(written, written.contains("encrypt("));

		// the next start reads the cipher texts back
		Method property = start(props, decryptKey);
		// Three different values show that each entry was written back with its own cipher text
		// and read back to its own plain value.
		assertEquals("frame", property.invoke(null, "a"));
		assertEquals("secret", property.invoke(null, "b"));
		assertEquals("pw", property.invoke(null, "c"));
	}
}
