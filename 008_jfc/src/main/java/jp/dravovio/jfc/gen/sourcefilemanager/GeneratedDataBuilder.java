/*
 * Reads the controller CSV written by a previous generation run and rebuilds it as a map from File
 * to GeneratedData. Each line is "state,path,date,hash". DELETE lines are dropped. Every other
 * line comes back as NONE and unchecked, so the new run starts with all known files unseen. A
 * missing controller file yields an empty map.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コード生成情報のビルダークラスです.<br>
 */
public class GeneratedDataBuilder {
	
	protected static Logger logger = LogManager.getLogger(GeneratedDataBuilder.class.getName());
	
	/**
	 * 外から生成させない.<br>
	 */
	private GeneratedDataBuilder() {
		super();
	}
	
	/**
	 * コントローラ情報を取得します.<br>
	 * @param basedir コントローラファイルのあるディレクトリ
	 * @param filename 更新日時の情報が書き込まれたコントローラファイル名
	 * @return コントローラ情報
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public static synchronized Map<File, GeneratedData> build(String basedir, String filename) throws FileNotFoundException,
			UnsupportedEncodingException, IOException {
		// File implements Comparable, so the TreeMap keeps entries in path order and looks them up
		// by File.compareTo rather than by the raw string.
		Map<File, GeneratedData> ret = new TreeMap<>();
		BufferedReader reader = null;
		File file = new File(basedir, filename);
		// An absent file means no earlier run, so the empty map is returned and every file will be
		// treated as new.
		if (file.exists()) {
			try {
				// file2Map returns false only when readLine returns null at end of input, so the
				// empty-bodied loop consumes every line.
				reader = new BufferedReader(new FileReader(file));
				
				/*
				 * ファイルの最終行まで読み込み，Mapに保持しておく．
				 */
				while (file2Map(reader.readLine(), ret))
					; // 更新状態に見合った処理をする
				
			} catch (FileNotFoundException fe) {
				throw fe;
			} catch (UnsupportedEncodingException uee) {
				throw uee;
			} catch (IOException ioe) {
				throw ioe;
			} finally {
				// A failure while closing is swallowed so it cannot replace an exception already
				// propagating from the read.
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					// Do nothing
				}
				reader = null;
			}
		} else {
			System.out.println("for the first time srcgen...");
		}
		return ret;
	}
	
	/**
	 * 更新状態をMapに再び格納します．
	 * 
	 * @param line 対象行
	 * @param map 更新状態を保持するMap
	 * @return 行があった場合 {@code true}、終端に達した場合 {@code false}
	 */
	private static boolean file2Map(String line, Map<File, GeneratedData> map) {
		// These sentinels survive when a field is missing or unparsable. For example,
		// "keep,/a/B.java,123" gives date 123 and hash Integer.MIN_VALUE.
		long date = Long.MIN_VALUE;
		int hashcode = Integer.MIN_VALUE;
		
		String[] values = null;
		
		if (line == null) {
			return false;
		}
		
		// 状態,ファイル名,更新日時,ハッシュコード
		values = line.split(GeneratedData.SEPARATOR);
		// Lines with fewer than three fields are skipped, but true is still returned so reading
		// continues.
		if (values.length >= 3) {
			try {
				// Date and hash share one try block, so an unparsable date also leaves the hash at
				// its sentinel. For example, "update,/x/A.java,abc,42" gives both MIN_VALUE.
				date = Long.parseLong(values[2]);
				if (values.length > 3) {
					hashcode = Integer.parseInt(values[3]);
				}
			} catch (NumberFormatException e) {
				// Do nothing
			}
			
			// 状態
			if (!GeneratedData.State.DELETE.toString().equals(values[0])) {
				// ファイル名
				map.put(new File(values[1]), new GeneratedData(GeneratedData.State.NONE, false, values[1], date, hashcode));
			}
		}
		return true;
	}
}
