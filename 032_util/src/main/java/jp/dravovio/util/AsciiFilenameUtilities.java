/*
 * Encodes file names so they hold only printable ASCII, decodes them back, and can rename a file
 * or a whole directory tree from the command line. A character is escaped as SeparateChar followed
 * by its UTF-16 code in four lowercase hex digits. The static block builds two escape sets, one
 * that also covers path separators and one that leaves them alone.
 */
package jp.dravovio.util;

import java.io.File;
import java.util.HashSet;

public class AsciiFilenameUtilities
{
	/**
	 * Public and non-final, so changing it at runtime changes both encoding and decoding. It is
	 * itself always escaped.
	 */
	public static char SeparateChar = '$';
	private static char[] ignoreChar = {
		'*',
		'?', 
		'<', 
		'>', 
		'|',
	};
	private static char[] urlIgnoreChar = {
		'#', 
		'?', 
		'%', 
		'&', 
		'=', 
		'~',
	};
	private static char[] fileSeparatorChar = {
		'\\',	// Windows
		'/',	// *Nix 
		':',	// Mac
	};
	/**
	 * Raw HashSets filled with autoboxed Character values, which the contains call in encodeString
	 * matches against the boxed char.
	 */
	private static HashSet ignoreCharSet = new HashSet();
	private static HashSet ignoreCharWithoutFileSeparatorSet = new HashSet();
	static {
		for(int i=0; i<ignoreChar.length; i++) {
			ignoreCharWithoutFileSeparatorSet.add(ignoreChar[i]);
		}
		for(int i=0; i<urlIgnoreChar.length; i++) {
			ignoreCharWithoutFileSeparatorSet.add(urlIgnoreChar[i]);
		}
		ignoreCharSet.addAll(ignoreCharWithoutFileSeparatorSet);
		for(int i=0; i<fileSeparatorChar.length; i++) {
			ignoreCharSet.add(fileSeparatorChar[i]);
		}
	}

	public static String basename(String filename)
	{
		int maxcnt = -1;
		// Takes the last position of any of the three separators, so mixed styles work, e.g.
		// a/b\c.txt gives c.txt. With no separator found, -1 keeps the whole name.
		for(int i=0; i<fileSeparatorChar.length; i++) {
			int cnt = filename.lastIndexOf(fileSeparatorChar[i]);
			if(maxcnt < cnt) maxcnt = cnt;
		}
		return filename.substring(maxcnt+1);
	}

	public static String encodeString(String filename)
	{
		return encodeString(filename, ignoreCharSet);
	}

	public static String encodeStringWithFileSeparator(String filename)
	{
		return encodeString(filename, ignoreCharWithoutFileSeparatorSet);
	}

	private static String encodeString(String filename, HashSet ignoreChars)
	{
		StringBuilder buf = new StringBuilder();
		for(int i=0; i<filename.length(); i++) {
			char c = filename.charAt(i);
			// Control characters, anything outside 0x20–0x7e, the separator itself and the chosen
			// set are escaped, e.g. '*' becomes $002a.
			if(c<0x0020 || c>0x007e || c == SeparateChar || ignoreChars.contains(c)) {
				buf.append(SeparateChar);
				String s = Integer.toHexString((int)c);
				if(s.length() < 4) {
					int len = 4 - s.length();
					for(int j=0; j<len; j++) {
						buf.append('0');
					}
				}
				buf.append(s);
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	public static String decodeString(String filename)
	{
		StringBuilder buf = new StringBuilder();
		for(int i=0; i<filename.length(); i++) {
			char c = filename.charAt(i);
			if(c != SeparateChar) {
				buf.append(c);
			} else {
				try {
					// A separator is kept as a literal if fewer than four characters follow it, if
					// they are not hex, or if the code is not a defined character. This lets text
					// that was never encoded survive decoding.
					String hex = filename.substring(i+1,i+1+4);
					char nc = (char)Integer.parseInt(hex,16);
					if(!Character.isDefined(nc)) {
						buf.append(c);
					} else {
						i+=4;
						buf.append(nc);
					}
				} catch(Exception e) {
					buf.append(c);
				}
			}
		}
		return buf.toString();
	}

	// 
	// command
	// 
	public static void main(String[] arg)
	{
		String filename = null;
		boolean reverse = false;
		for(int i=0; i<arg.length; i++) {
			if(arg[i].startsWith("-r")) {
				reverse = true;
			} else if(arg[i].startsWith("-h")) {
				System.out.println("usage>command [options] [convert directory or file]");
				System.out.println("[options]");
				System.out.println("  -r : convert reverse");
				System.out.println("  -h : help");
				System.exit(0);
			} else {
				// The last non-option argument wins. With none given, a fixed relative path is
				// used.
				filename = arg[i];
			}
		}
		if(filename==null) {
			filename = "../public_xml.src";
		}
		File file = new File(filename);
		if(file.isDirectory()) {
			renameDirectory(file,reverse);
		} else {
			renameFile(file,reverse);
		}
	}

	public static void renameDirectory(File dir, boolean reverse)
	{
		File[] files = dir.listFiles();
		if(files==null) return;
		for(int i=0; i<files.length; i++) {
			File file = files[i];
			if(file.isDirectory()) {
				// Children are renamed before their parent, so their File paths are still valid
				// when they are renamed.
				renameDirectory(file, reverse);
			}
			renameFile(file, reverse);
		}
	}

	public static void renameFile(File file, boolean reverse)
	{
		String srcname = file.getName();
		String dstname = null;
		if(reverse) {
			dstname = decodeString(srcname);
		} else {
			dstname = encodeString(srcname);
		}
		if(!srcname.equals(dstname)) {
			if(file.renameTo(new File(file.getParentFile(), dstname))) {
				System.out.println("dir:"+file.getParentFile()+" src:"+srcname+" dst:"+dstname);
			} else {
				System.err.println("rename failed dir:"+file.getParentFile()+" src:"+srcname+" dst:"+dstname);
			}
		}
	}

	private static final String DefaultFilename = "../public_xml.src";
}
