package net.drarara.cloud.auth2.client.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class JSONStringerTest {

	@Test
	public void writesJSONTextWithJSONStringValues() {
		JSONString point = () -> "{\"x\":1}";
		JSONStringer stringer = new JSONStringer();
		stringer.object().key("name").value("a\"b").key("point").value(point).key("list").array().value(2).endArray();
		// no text until the outer object is ended
		assertNull(stringer.toString());
		stringer.endObject();
		assertEquals("{\"name\":\"a\\\"b\",\"point\":{\"x\":1},\"list\":[2]}", stringer.toString());
		assertEquals("{\"point\":{\"x\":1}}", new JSONObject(Collections.singletonMap("point", point)).toString());
	}
}
