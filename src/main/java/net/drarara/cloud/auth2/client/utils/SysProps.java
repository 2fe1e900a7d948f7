package net.drarara.cloud.auth2.client.utils;

import java.util.Map;

/**
 * Gives single-instance access to config.properties. The file is read once, when the enum is first
 * initialised.
 */
public enum SysProps {

	// @formatter:off
	/**
	 * 读写配置文件
	 */
	props() {
		final PropertiesUtil p;
		{
			// Load failures are only printed, so this instance still exists and its getters return
			// defaults.
			p = new PropertiesUtil("config.properties");
		}

		public String getString(String key) {
			return p.getString(key);
		}

		public String getString(String key, String defaultValue) {
			return p.getString(key, defaultValue);
		}

		public Integer getInt(String key, int defaultValue) {
			return p.getInt(key, defaultValue);
		}

		public double getDouble(String key, double defaultValue) {
			return p.getDouble(key, defaultValue);
		}

		public long getLong(String key, long defaultValue) {
			return p.getLong(key, defaultValue);
		}

		public boolean getBoolean(String key) {
			return p.getBoolean(key);
		}

		// Each call rewrites the whole file. The result is that of save: false when no file path
		// is known or writing fails.
		public boolean setProperty(String key, String value) {
			p.setProperty(key, value);
			return p.save();
		}

		// The whole map is applied first and saved once. A failed save is not reported to the
		// caller.
		public void setProperties(Map<String, String> map) {
			p.setProperties(map);
			p.save();
		}
	};

	// @formatter:on
	/**
	 * 获取配置文件中的字符值
	 * 
	 * @param key
	 * @return
	 */
	abstract public String getString(String key);

	/**
	 * 获取配置的字符值,默认值为defaultValue
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	abstract public String getString(String key, String defaultValue);

	/**
	 * 获取配置的int值,默认值为defaultValue
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	abstract public Integer getInt(String key, int defaultValue);

	/**
	 * 获取配置的double值,默认值为defaultValue
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	abstract public double getDouble(String key, double defaultValue);

	/**
	 * 获取配置的long值,默认值为defaultValue
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	abstract public long getLong(String key, long defaultValue);

	/**
	 * 获取配置的boolean值
	 * 
	 * @param key
	 * @return
	 */
	abstract public boolean getBoolean(String key);

	/**
	 * 设置配置的字符值
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	abstract public boolean setProperty(String key, String value);

	/**
	 * 批量设置配置的字符值
	 * 
	 * @param map
	 */
	abstract public void setProperties(Map<String, String> map);
}
