/*
 * Merges key=value entries from one properties-style file into the raw lines of another and writes
 * the result out. The constructor reads the target as a list of lines and the merge file as an
 * insertion-ordered map. merge() then replaces the first line starting with "key=", together with
 * its backslash-continued lines, or appends a new line. outputFile writes the lines, so calls must
 * run construct, merge, outputFile, as main does. Both files are read and written as UTF-8.
 */
package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyMerger {

	private final static String CHAR_ENCODING = "UTF-8";
	private final static String EQUAL="=";

	private final static String SEPARATE=".";
	private final static String CR=System.getProperty("line.separator");
	private final static String HOT2USE="java -cp j_util.jar jp.dravovio.util.PropertyMerger targetFilePath mergeFilePath outputFilePath";

	private List<String> contents;
	private Map<String,String> m_prop;

	public PropertyMerger(String target,String merge){
		contents=readPropertiesAsList(target);
		m_prop=readProperties(merge);
	}

	public Map<String,String> readProperties(String filename){
		BufferedReader reader = null;

		Map<String,String> map=new LinkedHashMap<String,String>();
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename),CHAR_ENCODING));
			String line = null;
			StringBuilder sb=new StringBuilder();
			while ((line = reader.readLine()) != null) {
				// A trailing backslash is stripped and the next line is joined onto the buffer:
				// "a=1,\" followed by "2" yields key "a" and value "1,2". A buffer still open at
				// end of file is never stored.
				if (line.endsWith("\\")){
					line=line.substring(0,line.length()-"\\".length());
					sb.append(line);
					continue;
				}
				sb.append(line);
				String cnt=sb.toString();
				int p=cnt.indexOf(EQUAL);
				// p>0 needs a non-empty key before the first '=', so lines without '=' or starting
				// with '=' are skipped. The key is not trimmed: "a =1" gives key "a ".
				if (p>0) {
					String key=cnt.substring(0,p);
					String value=cnt.substring(p+1);

					// 値の前後の空白文字を取り除く
					value=StringUtil.removePreAndPostWhitespaceWithoutInside(value);

					map.put(key,value);
				}
				sb=new StringBuilder();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) try { reader.close(); } catch (IOException e) {}
		}

		return map;
	}

	public List<String> readPropertiesAsList(String target){
		BufferedReader reader = null;

		List<String> list=new ArrayList<String>();
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(target),CHAR_ENCODING));
			String line = null;
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) try { reader.close(); } catch (IOException e) {}
		}

		return list;
	}

	public void merge() {
		// マージプロパティが無い時は何もせず戻る
		if (m_prop==null) return;
		if (m_prop.size()==0) return;

		Iterator<Map.Entry<String,String>> it = m_prop.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String,String> entry = it.next();
			// キー取得
			String key = entry.getKey();
			if (key==null) continue;
			if (key.trim().length()==0) continue;
			// 値取得
			String value = entry.getValue();
			// Only lines beginning exactly with key followed by '=' match, so a target line
			// written "a = 1" is not found and a second "a=" line is appended.
			String skey=key+"=";
			int ptr=-1;
			for(int i=0;i<contents.size();i++){
				String src=contents.get(i);
				if(src.startsWith(skey)) {
					ptr=i;
					break;
				}
			}
			if (ptr==-1) {
				// New keys go at the end, in the merge file's order.
				contents.add(skey+value);
			} else {
				// The first line is trimmed only for the continuation test; later lines in the
				// loop below are tested untrimmed.
				String line=contents.get(ptr).trim();
				if (line.endsWith("\\")) {
					// バックスラッシュが有る場合、次の行を取得し
					// 一致するまで元データを削除する
					// 一致行は、上書きし、次は削除に移る
					int index=ptr+1;
					// Advances index to the last line of the continued value, which is the first
					// line without a trailing backslash, or the file's last line.
					while(true){
						if (index>=contents.size()) { index--; break; }
						line=contents.get(index);
						if (!line.endsWith("\\")) break;
						index++;
					}
					for(int k=index;k>=ptr;k--){
						contents.remove(k);
					}
					contents.add(ptr,skey+value);
				} else {
					contents.remove(ptr);
					contents.add(ptr,skey+value);
				}
			}
		}
	}

	public void outputFile(String filename){
		PrintWriter out=null;
		try {
			// PrintWriter does not throw on write errors; only a failure to open the file reaches
			// the catch.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename),CHAR_ENCODING));
			for(String s:contents){
				out.println(s);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out!=null) out.close();
		}
	}

	public void show(Map map) {
		Set set = map.keySet();
		Iterator it = set.iterator();
		while ( it.hasNext() ) {
			String key = (String)it.next();
			String val = (String)map.get(key);
			System.out.println("key is:"+key);
			System.out.println("val is:"+val);
		}
	}

	public static void main(String arg[]){
		String target,merge,output;
		// Fewer than three arguments prints the usage line and reads nothing.
		if ( arg==null || arg.length<3 ) {
			System.out.println(HOT2USE);
			return;
		}
		target=arg[0];
		merge=arg[1];
		output=arg[2];
		PropertyMerger pmerger = new PropertyMerger(target,merge);
		pmerger.merge();
		pmerger.outputFile(output);
	}

}
