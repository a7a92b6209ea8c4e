/*
 * Converts a byte count to B, KB, MB or GB using powers of 1024, rounded half-up to two decimals.
 */
package com.sy.sdk.utls;

import java.math.BigDecimal;

/**
 * 文件大小换算工具
 */
public class FileSizeUtil {

	/** 单位:B */
	public static final int SIZETYPE_B = 1;
	/** 单位:KB */
	public static final int SIZETYPE_KB = 2;
	/** 单位:MB */
	public static final int SIZETYPE_MB = 3;
	/** 单位:GB */
	public static final int SIZETYPE_GB = 4;

	/**
	 * 把字节数换算成指定单位，保留两位小数
	 * @param fileS 字节数
	 * @param sizeType 单位(SIZETYPE_B/KB/MB/GB)
	 * @return 换算后的数值
	 */
	public static double FormetFileSize(long fileS, int sizeType) {
		double value;
		switch (sizeType) {
		case SIZETYPE_KB:
			value = fileS / 1024d;
			break;
		case SIZETYPE_MB:
			value = fileS / 1048576d;
			break;
		case SIZETYPE_GB:
			value = fileS / 1073741824d;
			break;
		default:
			// Any sizeType other than KB, MB or GB, including SIZETYPE_B, returns the byte count
			// unconverted.
			value = fileS;
			break;
		}
		// The exact binary value of the double is rounded here. For example, 1000 bytes as KB is
		// 0.9765625, which rounds to 0.98.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
