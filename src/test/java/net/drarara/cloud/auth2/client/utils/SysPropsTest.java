package net.drarara.cloud.auth2.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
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

	@Test
	public void createClearsAnExistingFileAndSavesToIt() throws Exception {
		File file = new File(new File(getClass().getClassLoader().getResource(".").toURI()), "created.properties");
		try (FileWriter writer = new FileWriter(file)) {
			writer.write("old=1\n");
		}
		PropertiesUtil created = new PropertiesUtil("created.properties", true);
		assertTrue(created.isEmpty());
		created.setProperty("new", "2");
		assertTrue(created.save());
		PropertiesUtil saved = new PropertiesUtil("created.properties");
		assertEquals("2", saved.getString("new"));
		assertFalse(saved.containsKey("old"));
	}
}
