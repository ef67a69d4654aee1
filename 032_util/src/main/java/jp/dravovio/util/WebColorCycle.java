/*
 * Maps an integer cyclically onto 22 fixed hex colour strings, returned either as a Color or as
 * the raw string. main prints every colour as an HTML table.
 */
package jp.dravovio.util;

import java.awt.Color;

@Deprecated
public class WebColorCycle {
	private static String[] _colors = { "0x00FF00", "0xFF0066", "0x666666", "0xFFFF66", "0xFF00FF", "0x006600",
			"0x66FFFF", "0x660000", "0xFF6666", "0x6600FF", "0xFF66FF", "0x666600", "0x66FF00", "0x0066FF", "0xFF0000",
			"0x006666", "0xFF6600", "0x00FFFF", "0x660066", "0xFFFF00", "0x0000FF", "0x6666FF" };

	public static Color getColor(int i) {
		// The index wraps around, so 23 % 22 = 1 gives "0xFF0066". A negative i gives a negative
		// index and throws.
		int idx = i % _colors.length;
		return Color.decode(_colors[idx]);
	}

	public static String getColorString(int i) {
		int idx = i % _colors.length;
		return _colors[idx];
	}

	/* 色の一覧をHTMLの表として出力する */
	public static void main(String[] args) {
		System.out.println("<html><head></head><body>");
		System.out.println("<table>");
		for (int i = 0; i < _colors.length; i++) {
			System.out.print("<tr>");
			System.out.print("<td bgcolor=\"");
			// substring(2) strips the "0x" prefix, leaving the six hex digits for bgcolor.
			System.out.print(_colors[i].substring(2) + "\">");
			System.out.print(_colors[i].substring(2));
			System.out.print("</td>");
			System.out.println("</tr>");
		}
		System.out.println("</table>");
		System.out.println("</body></html>");
	}
}
