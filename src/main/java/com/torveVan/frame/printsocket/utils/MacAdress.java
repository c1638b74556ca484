/*
 * Finds the local network interface bound to the given IP address or host name and returns its
 * hardware address as hex bytes joined by hyphens, or null when no interface or address applies.
 */
package com.torveVan.frame.printsocket.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * MAC地址工具类
 */
public class MacAdress {

	/**
	 * 取得地址所在本机网卡的MAC地址,形如 00-1A-2B-3C-4D-5E。
	 * 地址不属于本机网卡或网卡无MAC(如回环)时返回null。
	 * @param ip IP地址
	 */
	public static String what(String ip) throws UnknownHostException, SocketException {
		NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
		if (ni == null) {
			return null;
		}
		byte[] mac = ni.getHardwareAddress();
		if (mac == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				sb.append("-");
			}
			// A negative byte such as -85 formats as unsigned AB, with no minus sign.
			sb.append(String.format("%02X", mac[i]));
		}
		return sb.toString();
	}
}
