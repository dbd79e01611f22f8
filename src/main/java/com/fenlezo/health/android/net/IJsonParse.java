/*
 * Turns a JSON response string into a bean of the requested type with fastjson. When parsing
 * throws, it logs the stack trace and falls back to a bean built from a BaseBean failure with code
 * 1.
 */
package com.fenlezo.health.android.net;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.entity.BaseBean;

public class IJsonParse {
	/**
	 * 把JSON解析成对象
	 * 
	 * @param responseValue
	 * @param clazz
	 * @return
	 */
	public static <T> T fromJson(String responseValue, Class<T> clazz) {
		T t = null;
		try {
			t = JSONObject.parseObject(responseValue, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			// 如果解析出错，返回所要类型的对象，只带基础的出错信息，确保结果不为null
			t = JSONObject.parseObject(JSONObject.toJSONString(new BaseBean(false, 1, "服务器那边出错了")), clazz);
		}
		return t;
	}
}
