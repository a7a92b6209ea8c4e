/*
 * Static text helpers: reading a whole stream as UTF-8 text, building random digit strings, and
 * masking personal data. The three masking methods differ only in how many leading and trailing
 * characters they pass to the shared mask routine. That routine replaces the middle with
 * asterisks. When the string is too short for both kept parts, it shows only the last character.
 */
package com.sy.sdk.utls;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * 字符工具类：流转字符串、随机数字、敏感信息打码
 */
public class CharUtil {

	/**
	 * One generator is shared by every call; nextInt(10) yields a digit from 0 to 9.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * 读取输入流为字符串(UTF-8)，读完关闭流
	 * @param is 输入流
	 * @return 内容，各行以换行连接
	 */
	public static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			boolean first = true;
			// readLine strips line terminators, so a separator is added only between lines. For
			// example, the lines a and b followed by a final newline become "a\nb", and any \r\n
			// turns into \n.
			while ((line = reader.readLine()) != null) {
				if (!first) {
					sb.append("\n");
				}
				sb.append(line);
				first = false;
			}
		} catch (IOException e) {
			// On a read error, whatever text was read so far is returned instead of an exception.
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				} else {
					// The raw stream is closed here only if the reader was never built, which
					// happens when the InputStreamReader constructor failed; otherwise closing the
					// reader also closes the stream.
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 生成指定位数的随机数字串
	 * @param length 位数
	 * @return 数字串
	 */
	public static String getRandomNum(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each digit is drawn independently, so leading zeros can occur. A length of 0 gives
			// an empty string, and a negative length throws from the StringBuilder constructor.
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 身份证号打码:保留前4位和后4位，如 1101**********1234
	 * @param idNo 身份证号
	 * @return 打码后的号码
	 */
	public static String getVisibilyIDNo(String idNo) {
		return mask(idNo, 4, 4);
	}

	/**
	 * 姓名打码:只保留最后一个字，如 **明
	 * @param name 姓名
	 * @return 打码后的姓名
	 */
	public static String getVisibilyName(String name) {
		return mask(name, 0, 1);
	}

	/**
	 * 手机号打码:保留前3位和后4位，如 138****5678
	 * @param phone 手机号
	 * @return 打码后的号码
	 */
	public static String getVisibilyPhone(String phone) {
		return mask(phone, 3, 4);
	}

	/**
	 * 保留前keepHead位和后keepTail位，其余每个字符换成'*';不够长时只保留最后一位
	 */
	private static String mask(String str, int keepHead, int keepTail) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		int len = str.length();
		// Worked case: mask("AB", 3, 4) has len 2 ≤ 7, so keepHead becomes 0 and keepTail 1,
		// giving "*B". A one-character input keeps its only character, so "A" stays "A".
		if (len <= keepHead + keepTail) {
			keepHead = 0;
			keepTail = len > 1 ? 1 : len;
		}
		StringBuilder sb = new StringBuilder(len);
		sb.append(str, 0, keepHead);
		for (int i = keepHead; i < len - keepTail; i++) {
			sb.append('*');
		}
		sb.append(str, len - keepTail, len);
		return sb.toString();
	}
}
