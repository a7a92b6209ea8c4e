package com.sy.sdk.utls;

/**
 * 签名串拼接器;按顺序拼接各参数，toString()得到待签名的字符串
 */
public class UIStringBuilder {

	private final StringBuilder builder = new StringBuilder();

	/**
	 * 追加一段内容
	 * @param str 内容
	 * @return 本拼接器
	 */
	public UIStringBuilder append(String str) {
		// Order matters for the signature. A null str is appended as the text "null".
		builder.append(str);
		return this;
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
