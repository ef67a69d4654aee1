/*
 * Loads the saved list of generated files into a map keyed by File, with one GeneratedData per
 * line. build opens basedir/filename if it exists and passes each line to file2Map until readLine
 * returns null. A missing file gives an empty map after a notice is printed to the console. The
 * TreeMap keeps entries sorted by File. Every loaded entry starts in state NONE and unchecked,
 * whatever state its line held.
 */
package jp.dravovio.jfc.gen.sourcefilemanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 生成したファイルのデータを保持するビルダー, ファクトリ兼用のクラス.
 */
public class GeneratedDataBuilder {

	protected static Logger logger = Logger.getLogger(GeneratedDataBuilder.class.getName());
	
	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private GeneratedDataBuilder() { }

	/**
	 * 空のTreeMap<File,GeneratedData>を生成、設定して、データのビルドを行う.
	 * @param basedir 基準ディレクトリ
	 * @param filename ファイル名
	 * @return 状態,ファイル名,日付のデータを割り当てた TreeMap<File,GeneratedData> 
	 */
	public static synchronized Map<File, GeneratedData> build(String basedir, String filename)
			throws FileNotFoundException, UnsupportedEncodingException, IOException {
		
		// データマップの初期化
		Map<File, GeneratedData> ret = new TreeMap<File, GeneratedData>();

        //データ読み込みのためのデータ領域の初期化
		BufferedReader reader = null;
		
		//読み込み処理実行
		File file = new File(basedir, filename);
		if (file.exists()) {
			try {
				reader = new BufferedReader(new FileReader(file));
				// The loop body is empty: file2Map stores the line and returns false only at end
				// of stream.
				while (file2Map(reader.readLine(), ret)) {
					;
				}
			} catch (FileNotFoundException fe) {
				throw fe;
			} catch (UnsupportedEncodingException uee) {
				throw uee;
			} catch (IOException ioe) {
				throw ioe;
			} finally {
				// The reader is closed on every path. A failure while closing is ignored, so it
				// cannot hide an earlier exception.
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					;
				}
				reader = null;
			}
		} else {
			System.out.println("for the first time srcgen...");
		}
		
		return ret;
	}

	/**
	 * データを読み込みます
	 * @param line 読み込んだ1行.
	 * @param map 格納先のデータマップ.
	 * @return 行があればtrue、終端に達したらfalse を返します.
	 */
	private static boolean file2Map(String line, Map<File, GeneratedData> map) {
		// 一度セットの初期化
		long date = Long.MIN_VALUE;
		// These minimum values are kept when the date or hash fields are missing or cannot be
		// parsed.
		int hashcode = Integer.MIN_VALUE;
		String values[] = null;
		
		// 値を読み込む
		if (line == null) {
			return false;
		}
		
		// lineからkeyとvalueを読み込む
		values = line.split(GeneratedData.SEPARATOR);
		// A line with fewer than three fields is skipped, but true is still returned, so reading
		// goes on.
		if (values.length>=3) {
			
			try {
				// 3つ目に日付がある
				date = Long.parseLong(values[2]);
				if (values.length >= 4) {
					hashcode = Integer.parseInt(values[3]);
				}
			} catch (NumberFormatException e) {
				;
			}
			
			
			// データマップに格納
			if (!GeneratedData.State.DELETE.toString().equals(values[0])) {
				map.put(new File(values[1]), new GeneratedData(
						GeneratedData.State.NONE, false, values[1], date,
						hashcode));
			}
		}
		
		return true;
		
	}

}
