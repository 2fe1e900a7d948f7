package net.drarara.cloud.auth2.client.utils.json;

/**
 * The {@code JSONString} interface allows a {@code toJSONString()}
 * method so that a class can change the behavior of
 * {@code JSONObject.valueToString}, {@code JSONArray.valueToString},
 * and {@code JSONWriter.value(}Object{@code )}. The
 * {@code toJSONString} method will be used instead of the default behavior
 * of using the Object's {@code toString()} method and quoting the result.
 */
public interface JSONString extends org.json.JSONString {
	/**
	 * 端{@code toJSONString}方法，该方法将用于方法端{@code JSONObject。toString},
	 * {@code JSONArray.toString}以及在端{@code JSONWriter中}值（对象{@code value
	 * }）
	 * 
	 * @return 对象的JSON串
	 */
	String toJSONString();
}
