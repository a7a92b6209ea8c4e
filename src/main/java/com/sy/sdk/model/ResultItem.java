/*
 * Read-only wrapper over org.json's JSONObject that turns missing or mistyped values into defaults
 * instead of exceptions. Absent strings become "", absent numbers become 0, and nested objects and
 * lists become null.
 */
package com.sy.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器应答的封装：包着一个JSON对象，按键取字符串、整数、布尔值、子对象和对象列表。
 */
public class ResultItem {
	private JSONObject json;

	public ResultItem(JSONObject json) {
		this.json = json;
	}

	/**
	 * 取字符串；数字等其它类型的值转成字符串，键不存在或值为null时返回空字符串
	 */
	public String getString(String key) {
		// isNull is true both for an absent key and for JSON null, so each gives "" instead of the
		// text null.
		if (json.isNull(key)) {
			return "";
		}
		return json.optString(key);
	}

	/**
	 * 取整数；数字字符串也按数字读取，键不存在或无法转换时返回0
	 */
	public int getIntValue(String key) {
		// optInt also accepts numeric strings and truncates decimals, e.g. "3" gives 3 and 2.9
		// gives 2.
		return json.optInt(key, 0);
	}

	/**
	 * 取布尔值：值等于trueValue时为true
	 *
	 * @param key       键
	 * @param trueValue 表示true的值，如 1
	 */
	public boolean getBooleanValue(String key, int trueValue) {
		// Example: with trueValue 1, a value of 1 or "1" is true; an absent key reads as 0, so it
		// is true only when trueValue is 0.
		return getIntValue(key) == trueValue;
	}

	/**
	 * 取子对象；键不存在或值不是JSON对象时返回null
	 */
	public ResultItem getItem(String key) {
		JSONObject object = json.optJSONObject(key);
		if (object == null) {
			return null;
		}
		return new ResultItem(object);
	}

	/**
	 * 取对象列表；键不存在或值不是JSON数组时返回null，数组中不是JSON对象的元素跳过
	 */
	public List<ResultItem> getItems(String key) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		List<ResultItem> items = new ArrayList<ResultItem>();
		for (int i = 0; i < array.length(); i++) {
			// Elements that are not objects, such as numbers or strings, are dropped, so the list
			// can be shorter than the array.
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				items.add(new ResultItem(object));
			}
		}
		return items;
	}
}
