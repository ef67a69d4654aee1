/*
 * Loads a zipped Shift_JIS CSV of address rows into a caller-supplied map keyed by
 * Address.get(Address.AREA_CODE). Rows that share a key are merged into the Address stored first.
 * line2Address strips quotes, trims fields, turns flag columns into booleans and blanks names
 * containing "以下に". load then decides whether the incoming area name replaces the stored one, is
 * ignored, or is appended to it. Because the stored object is mutated in place, the result depends
 * on the order of rows and zip entries.
 */
package jp.dravovio.util.address;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Zipdata {
	private static String DEFAULT_DIR_NAME ="jmaster";
    private static String KENALL_ZIP_FILE ="ken_all.zip";

    private String dirname;
    private String filename;

	/**
	 * Column indices into each unquoted CSV row, read by line2Address.
	 */
	private final int CTV_CODE = 0;
	private final int PREF = 6;
	private final int CTV = 7;
	private final int AREA_CODE = 2;
	private final int AREA = 8;
	private final int PREF_K = 3;
	private final int CTV_K = 4;
	private final int AREA_K = 5;
	private final int HAS_MORE_ZIPCODE_IN_ONEAREA = 9;
	private final int IS_KOAZA_EACH_ZIPCODE = 10;
	private final int HAS_CHOME = 11;
	private final int HAS_MORE_AREA_IN_ONEZIPCODE = 12;

	public Zipdata() {
	}

    public void setDirectory(String dirname){
        this.dirname = dirname;
    }

    public void setFilename(String filename){
        this.filename = filename;
    }

	public void load(Map<String,Address> j_map) {

        // Null settings fall back to the defaults, which are stored back into the fields for later
        // loads.
        if(this.dirname==null){
            this.dirname = DEFAULT_DIR_NAME;
        }
        if(this.filename==null){
            this.filename = KENALL_ZIP_FILE;
        }
		String zip_path = this.dirname+File.separator+this.filename;
		File ken_all_File = new File(zip_path);
		// A missing archive is reported on stdout and returns, leaving the map as it was.
		if(!ken_all_File.exists()){
			System.out.println(ken_all_File.getAbsolutePath()+" is not found.");
			return;
		}
		BufferedReader br = null;
		ZipFile file = null;
		try {
			file = new ZipFile(zip_path);
		    Enumeration<? extends ZipEntry> entries = file.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				InputStream is = file.getInputStream(ze);
				// Only one reader is open at a time; the last one is closed in finally.
				if(br!=null){ br.close(); }
				br = new BufferedReader(new InputStreamReader(is,"SJIS"));
				String line = null;
				Address address = null;
				while ((line = br.readLine()) != null) {
					if(line.trim().length()<1){ continue; }
					address = line2Address(line);

					// The key is the zipcode, as in Jigyosyo.
					String key = address.get(Address.AREA_CODE);
					// An existing key triggers a merge; otherwise the row is stored as the object
					// that later rows with the same key will mutate.
					if(j_map.containsKey(key)){

						Address o_address = j_map.get(key);
						// The checks run in order and the first match wins. A stored name "A" and
						// an incoming "AB" give "AB". A blank stored name, as left by the "以下に"
						// rule, is always replaced, because any string starts with "".
						if(address.area_name.startsWith(o_address.area_name)){
							// 既存の地名で始まる場合は置き換える
							o_address.area_name=address.area_name;
							o_address.area_kname=address.area_kname;
						}else
						if(address.area_name.endsWith(o_address.area_name)){
						}else
						if(o_address.hasMoreAreaInOneZipcode && o_address.area_name.indexOf("（")<0){
						}else
						if(o_address.hasMoreAreaInOneZipcode && o_address.area_name.indexOf("）")>0){
						}else{
							// The merge is skipped when both names are longer than two characters
							// and share their first two, so "ABC" against "ABX" keeps "ABC".
							boolean skip=false;
							if(o_address.area_name.length()>2 && address.area_name.length()>2){
								if(o_address.area_name.substring(0,2).equals(address.area_name.substring(0,2))){
									// 前方２文字が同じ
									skip=true;
								}
							}
							// An incoming blank name falls through to here and appends just the
							// separator, turning "X" into "X、".
							if(skip){

							}else
							if(o_address.area_name.endsWith("、")){
								o_address.area_name += address.area_name;
								o_address.area_kname += address.area_kname;
							}else{
								o_address.area_name += "、"+address.area_name;
								o_address.area_kname += ","+address.area_kname;
							}
						}
					}else{
						j_map.put(key,address);
					}
				}
			}
            if( file != null ){
                file.close();
            }

		} catch (UnsupportedEncodingException e) {
            System.err.println (e);
		} catch (FileNotFoundException e) {
            System.err.println (e);
		} catch (IOException e) {
            System.err.println (e);
		} finally {
			if(br!=null){ try { br.close();}catch(IOException e){} }
			if(file!=null){ try { file.close();}catch(IOException e){} }
		}
	}

	private Address line2Address(String line){
		String[] elements = CharUtil.splitCSVLine(line);
		Address address = new Address();

		int len = elements.length;
		// At most one leading and one trailing double quote is removed from each field, so
		// "\"abc\"" becomes "abc".
		for(int i=0; i<len; i++){
			if(elements[i].startsWith("\"")){
				elements[i]=elements[i].substring(1);
			}
			if(elements[i].endsWith("\"")){
				elements[i]=elements[i].substring(0,elements[i].length()-1);
			}
		}

		address.ctv_code = elements[CTV_CODE].trim();
		address.area_code = elements[AREA_CODE].trim();
		address.pref_name = elements[PREF].trim();
		address.ctv_name = elements[CTV].trim();
		address.area_name = elements[AREA].trim();
		address.pref_kname = elements[PREF_K].trim();
		address.ctv_kname = elements[CTV_K].trim();
		address.area_kname = elements[AREA_K].trim();
		// Only a flag column reading exactly "1" after trimming becomes true; any other text is
		// false.
		address.hasMoreZipcodeInOneArea = (elements[HAS_MORE_ZIPCODE_IN_ONEAREA].trim().equals("1")) ? true : false;
		address.isKoazaEachZipcode = (elements[IS_KOAZA_EACH_ZIPCODE].trim().equals("1")) ? true : false;
		address.hasChome = (elements[HAS_CHOME].trim().equals("1")) ? true : false;
		address.hasMoreAreaInOneZipcode = (elements[HAS_MORE_AREA_IN_ONEZIPCODE].trim().equals("1")) ? true : false;

		// Both the kanji and the kana area names are cleared, so the merge in load treats this row
		// as blank.
		if(address.area_name.indexOf("以下に")>=0){
			// 「以下に」を含む地名は空にする
			address.area_name="";
			address.area_kname="";
		}

		return address;
	}

    /**
     * Heap percent is used over max times 100, for example 30 MB of 120 MB gives 25.0.
     */
    public static void main(String[] args){

    	MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
    	MemoryUsage usage = mbean.getHeapMemoryUsage();
    	long used_before = usage.getUsed();
    	long max_before = usage.getMax();
    	double percent_before = 0;
    	percent_before = (( (double)used_before / (double)max_before ) * 100);
    	Map<String,Address> map = new TreeMap<String,Address>();
		Zipdata zipdata = new Zipdata();
		zipdata.load(map);
    	usage = mbean.getHeapMemoryUsage();

    	long used_after = usage.getUsed();
    	long max_after = usage.getMax();
    	double percent_after = 0;
    	percent_after = (( (double)used_after / (double)max_after ) * 100);

    	System.out.println("[Before] Used:"+used_before+",Max:"+max_before+", radio="+percent_before);
    	System.out.println("[After]  Used:"+used_after+",Max:"+max_after+", radio="+percent_after);
    }
}
