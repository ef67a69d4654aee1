/*
 * Guesses the character encoding of a file or byte array by trying a fixed list of
 * Japanese-capable encodings in order. For a file, byteLoad strips CR and LF bytes and stops after
 * the first line containing hiragana or katakana, which isMultiByte finds by calling getEncode on
 * each line. getEncode then keeps the first encoding whose decode, encode and decode round trip
 * gives the same string, falling back to the name "JISAutoDetect". Errors are logged and never
 * thrown to the caller.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;

@Deprecated
public class EncodeChecker {
	protected static Logger logger = Logger.getLogger( EncodeChecker.class.getName());
	
	/**
	 * The order decides the result, because the first encoding that passes the round trip is
	 * returned even if a later one would also pass.
	 */
	private static String[] encodeList = new String[] {"ISO-2022-JP", "Windows-31J", "EUC-JP", "UTF-8"};
	
	/**
	 * 文字コードを返却します。
	 * @param filePath ファイルのパス
	 * @return 文字コード
	 */
	public static String getEncode(String filePath){
		byte[] byteData = byteLoad(filePath);
		return getEncode(byteData);
	}
	
	public static String getEncode(byte[] byteData){
		// Returned unchanged for null or empty input, when no listed encoding passes or when an
		// exception is caught.
		String rtn = "JISAutoDetect";
		byte[] byteBuff1 = null;
		byte[] byteBuff2 = null;
		try{			
			if(byteData != null && byteData.length != 0){
				byteBuff1 = byteData;
				for(int i=0; i<encodeList.length; i++){
					String stringBuff1 = new String(byteBuff1, encodeList[i]);
					byteBuff2 = stringBuff1.getBytes(encodeList[i]);
					String stringBuff2 = new String(byteBuff2, encodeList[i]);
					
					// The first decode and the decode of its re-encoded bytes must agree as
					// strings for an encoding to be chosen.
					if(stringBuff1.equals(stringBuff2)){
						rtn = encodeList[i];
						break;
					}
				}
			}
		}catch(Exception e){
			logger.error("The encoding decision failed.", e);
		}
		return rtn;
	}
	
	/**
	 * ファイルの読み込みを行います。<br>
	 * CR、LF を除いたバイト列を、ひらがな・カタカナを含む最初の行まで（なければ末尾まで）読み込みます。<br>
	 * 
	 * @param filePath ファイルのパス
	 * @return ファイルから取得した値
	 */
	private static byte[] byteLoad(String filePath){
		FileInputStream in = null;
		byte[] byteBuff = null;
		byte[] rtnBuff = null;
		try{
			File file = new File(filePath);
			if(file.exists()){
				in = new FileInputStream(filePath);
				// The buffer is sized from available(), so only that many bytes are read.
				byteBuff = new byte[in.available()];
				int count = 0;
				int chkcount = 0;
				
				try{
					for(int i=0; i<byteBuff.length; i++){
						// Reads one byte per pass into position i, which never trails count, so
						// compacting earlier bytes never overwrites unread ones.
						in.read(byteBuff, i ,1);
						if(byteBuff[i] == 13
							|| byteBuff[i] == 10){
							// chkcount marks where the current line starts in the compacted
							// buffer, so count minus chkcount is the length of the line just
							// ended.
							rtnBuff = new byte[count - chkcount];
							for(int x=0; x<count - chkcount; x++){
								rtnBuff[x] = byteBuff[x + chkcount];
							}
							chkcount = count;
							
							// A CR directly followed by LF ends an empty line, which is skipped
							// without checking.
							if(!(count > 0)){
								continue;
							}
							// Stopping here keeps every byte up to the end of the first line
							// containing kana; those bytes are copied out below.
							if(isMultiByte(rtnBuff)){
								break;
							}
						}else{
							// Non-line-break bytes are moved down over the removed CR and LF
							// bytes, so the first count entries hold the text without line breaks.
							byteBuff[count] = byteBuff[i];
							count++;
						}
					}
					// Rebuilt after the loop, whether it ended by break or by reaching the end, so
					// the result is always the first count compacted bytes.
					rtnBuff = new byte[count];
					for(int i1=0; i1<count; i1++){
						rtnBuff[i1] = byteBuff[i1];
					}
				}catch(Exception e){
					logger.error("Failed to read the file.", e);
				}
			}
		}catch(Exception e){
			logger.error("Failed to read the file.", e);
		}finally{
			try{
				if(in != null){
					in.close();
				}
			}catch(Exception e){
			}
		}
		return rtnBuff;
	}
	
	/**
	 * Decodes one line with the encoding getEncode guesses for it and reports whether any
	 * character falls in the Unicode HIRAGANA or KATAKANA block; any exception gives false.
	 */
	private static boolean isMultiByte(byte[] byteBuff){
		boolean rtn = false;
		try{
			String encode = getEncode(byteBuff);
			String buff = new String(byteBuff, encode);
			char[] charBuff = buff.toCharArray();
			for(int i=0; i<charBuff.length; i++){
				Character.UnicodeBlock cu = Character.UnicodeBlock.of(charBuff[i]);
				if(cu == Character.UnicodeBlock.HIRAGANA ||
						cu == Character.UnicodeBlock.KATAKANA){
						rtn = true;
				}
			}
		}catch(Exception e){
			logger.error("An error occurred in multibyte check processing.", e);
		}
		return rtn;

	}
	
	/**
	 * Expects one file path and prints its guessed encoding, exiting with -1 when no argument is
	 * given or the file does not exist.
	 */
	public static void main(String[] args){
		
		if(args == null || args.length == 0){
			System.out.println("java -jar EncodeChecker [file]");
			System.exit(-1);
		}
		
		try{
			File file = new File(args[0]);
			if(!file.exists()){
				System.out.println("File Not Found.");
				System.exit(-1);
			}
			@SuppressWarnings("unused")
			EncodeChecker ec = new EncodeChecker();

			System.out.println(EncodeChecker.getEncode(args[0]));
		}catch(Exception e){
			System.out.println("Error. : " + e);
		}
	}
	
	
}
