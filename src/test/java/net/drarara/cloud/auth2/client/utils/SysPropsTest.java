package net.drarara.cloud.auth2.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class SysPropsTest {

	@Test
	public void readsConfigPropertiesAndSavesChangesToTheFile() throws Exception {
		assertEquals("ucenter/", SysProps.props.getString("ucenterService"));
		String value = "saved-" + System.nanoTime();
		assertTrue(SysProps.props.setProperty("savedByTest", value));
		Properties file = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.properties")) {
			file.load(in);
		}
		assertEquals(value, file.getProperty("savedByTest"));
		assertEquals("ucenter/", file.getProperty("ucenterService"));
	}
}
