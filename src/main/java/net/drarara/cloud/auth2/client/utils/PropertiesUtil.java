/*
 * Loads a named properties file from the classpath into this Properties map, records its resolved
 * disk path, and offers typed getters with defaults plus methods that empty or rewrite that file.
 * The constructor picks the file, sets filePath, then loads. clearAllProp and save only work once
 * filePath is set, so an object built with the no-argument constructor, or one whose load failed
 * before a path was found, never writes.
 */
package net.drarara.cloud.auth2.client.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtil extends Properties {
	private static final long serialVersionUID = -8035749056254676480L;
	private static final char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	private String filePath;
	public PropertiesUtil() {
	}
	public PropertiesUtil(String fileName) {
		this(fileName, false);
	}
	public PropertiesUtil(String fileName, boolean isCreate) {
		InputStream in = null;
		try {
			Enumeration<URL> urls = SysProps.class.getClassLoader().getResources(fileName);
			Map<String, URL> urlMap = new HashMap<>();
			while(urls.hasMoreElements()){
				URL url = urls.nextElement();
				// A later resource with the same protocol overwrites an earlier one, so the last
				// one returned for each protocol is kept.
				urlMap.put(url.getProtocol(), url);
			}
			URL url = urlMap.get("file");
			// Unless isCreate is set, this exception is caught below, so a missing file leaves the
			// object empty: getters return their defaults and save returns false.
			if(url==null && !isCreate)
				throw new IOException("未读取到config.properties配置文件,请确保配置文件已配置并在classpath中");
			if (isCreate || url==null) {
				// Looks up the class loader root with "/" and then "."; if both are null, the file
				// is resolved against the working directory.
				url = SysProps.class.getClassLoader().getResource("/");
				url = url == null ? SysProps.class.getClassLoader().getResource(".") : url;
				File file;
				if(url==null)
					file = new File(fileName);
				else file = new File(url.getPath() + fileName);
				filePath = file.getCanonicalPath();
				// clearAllProp needs filePath, which is set just above. An existing file is
				// truncated, and a new one is created empty, so the load below reads no entries.
				if (isCreate && file.exists())
					clearAllProp();
				else
					file.createNewFile();
				in = new FileInputStream(file);
			}else{
				in = url.openStream();
				if("jar".equals(url.getProtocol())){
					filePath = url.getFile();
				}else{
					File file = new File(url.toURI());
					filePath = file.getCanonicalPath();
				}
			}
			// The reader decodes with the platform default charset.
			BufferedReader bf = new BufferedReader(new InputStreamReader(in));
			load(bf);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}

	private static char toHex(int nibble) {
		return hexDigit[(nibble & 0xF)];
	}

	public String getString(String key) {
		return getProperty(key, "");
	}

	public String getString(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	/**
	 * A missing key yields the default's own text, which parses back to the default. A present but
	 * empty value also returns the default. A non-numeric value such as "abc" throws
	 * NumberFormatException.
	 */
	public Integer getInt(String key, int defaultValue) {
		String property = getProperty(key, String.valueOf(defaultValue));
		if (property.length() > 0) {
			return Integer.valueOf(property);
		}
		return defaultValue;
	}

	public double getDouble(String key, double defaultValue) {
		String property = getProperty(key, String.valueOf(defaultValue));
		if (property.length() > 0) {
			return Double.parseDouble(property);
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		String property = getProperty(key, String.valueOf(defaultValue));
		if (property.length() > 0) {
			return Long.parseLong(property);
		}
		return defaultValue;
	}

	/**
	 * Returns true only for "true" in any letter case. A missing key gives false.
	 */
	public boolean getBoolean(String key) {
		String property = getProperty(key, "false");
		return Boolean.parseBoolean(property);
	}

	@Override
	public Object setProperty(String key, String value) {
		return super.setProperty(key, value);
	}

	public void setProperties(Map<String,String>map) {
		for (String key : map.keySet())
			super.setProperty(key, map.get(key));
	}

	public synchronized void clearAllProp() {
		if(filePath==null) return;
		try {
			// Empties the file on disk only. Entries already loaded stay in memory.
			FileWriter fw = new FileWriter(new File(filePath));
			fw.write("");
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean save() {
		if(filePath==null) return false;
		try {
			// Rewrites the whole file from the current map. Any exception makes the method return
			// false.
			BufferedWriter os = new BufferedWriter(new FileWriter(new File(filePath)));
			super.store(os, null);
			os.flush();
			os.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
