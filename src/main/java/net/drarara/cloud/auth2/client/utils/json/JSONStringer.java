package net.drarara.cloud.auth2.client.utils.json;

import java.io.StringWriter;

import org.json.JSONWriter;

/**
 * JSONStringer是用于生成JSON文本的便捷方式。该类速度快，可以在内存中使用
 * 少量JSONObject和JSONArray来构造JSON文本。请注意，JSONStringer可以只产生格式良好的
 * 字符串：每个{@code key}必须分配一个{@code value}，一个{@code array}内的
 * 值{@code array}。你无法生成一个没有值的JSON结构；而JSONWriter可以通过扩展这个类来做到这一点。
 * </p>
 * <p>
 * 调用{@code object(}和{@code endObject}方法，换行{@code key和{@value value方法。换行{@code object(}和{@code endObject }。
 * 在{@code array}和{@ {@code endArray}内，添加一个@code value}通过调用{@value value}方法。在{@value array}内添加{@coda object}，
 * 调用{@@code object}方法，换行{@@code key}和{@@code value}，然后调用{@@code endObject}方法。
 * </p>
 * <p>
 * 这个类假定您明确说明你想要一个什么样的JSON结构；它不处理JSON中的受损数据。
 * </p>
 */
public class JSONStringer extends JSONWriter {
	/**
	 * 创建一个新的JSONStringer。可以用{@code array}和{@code object}方法将元素添加到JSONStringer 。然后调用{@code toString}来检索
	 * 结果。
	 */
	public JSONStringer() {
		// The generated text builds up in an in-memory StringWriter.
		super(new StringWriter());
	}

	/**
	 * 返回JSON字符串。一旦完成JSONStringer，可以调用{@code toString}，然后继续使用它（这个方法可以在完成每个数组或对象后调用）。
	 * 
	 * @return 由此JSONStringer生成的字符串。如果JSONStringer包含无效的JSON结构，则
	 *         结果可能为{@code null}。
	 */
	@Override
	public String toString() {
		// Text is returned only while mode is 'd'; in any other mode the result is null.
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
