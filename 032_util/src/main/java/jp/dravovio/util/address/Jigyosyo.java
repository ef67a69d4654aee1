/*
 * Loads rows from a zipped Shift_JIS CSV archive into a caller-supplied map of Address objects.
 * The directory and file name setters are optional, and load falls back to the defaults when they
 * are null. Each zip entry is read line by line, and each non-blank line is turned into an Address
 * by line2Address. The record is keyed by address.get(AREA), and the first row stored for a key is
 * kept. main runs one load into a TreeMap and prints heap usage before and after it.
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

public class Jigyosyo {
	private static String DEFAULT_DIR_NAME ="jmaster";
	private static String JIGYOSHO_ZIP_FILENAME ="jigyosyo.zip";

    private String dirname;
    private String filename;

	/**
	 * Column positions within a CSV row. line2Address uses the same numbers as literals, while
	 * load uses only AREA, as the argument to Address.get.
	 */
	private static final int CTV_CODE = 0;
	private static final int ZIP_CODE = 7;
	private static final int PREF = 3;
	private static final int CTV = 4;
	private static final int AREA = 5;
	private static final int NUM = 6;

	public Jigyosyo() {
	}

    public void setDirectory(String dirname){
        this.dirname = dirname;
    }

    public void setFilename(String filename){
        this.filename = filename;
    }

	public void load(Map<String,Address> j_map) {

        // The defaults are written back into the fields, so a second load on the same instance
        // reuses the resolved path.
        if(this.dirname==null){
            this.dirname = DEFAULT_DIR_NAME;
        }
        if(this.filename==null){
            this.filename = JIGYOSHO_ZIP_FILENAME;
        }
		String zip_path = this.dirname+File.separator+this.filename;
		File jigyoFile = new File(zip_path);
		// A missing archive is reported on stdout and returns without an exception, leaving the
		// map unchanged.
		if(!jigyoFile.exists()){
			System.out.println(jigyoFile.getAbsolutePath()+" is not found.");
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
				// The reader for the previous entry is closed before the next entry is wrapped;
				// the reader for the last entry is closed in finally.
				if(br!=null){ br.close(); }
				br = new BufferedReader(new InputStreamReader(is,"SJIS"));
				String line = null;
				Address address = null;
				while ((line = br.readLine()) != null) {
					// Whitespace-only lines are skipped because line2Address indexes fixed columns
					// and would fail on them.
					if(line.trim().length()<1){ continue; }
					address = line2Address(line);
					String key = address.get(AREA);
					// 先に登録したものを優先
					if(j_map.containsKey(key)){ continue; }
					j_map.put(key,address);
				}
			}
        if( file != null ){
            file.close();
        }

		} catch (UnsupportedEncodingException e) {
            // Checked I/O errors are only printed, so the map keeps every row put before the
            // failure.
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

	/**
	 * Splits with CharUtil.splitCSVLine and copies columns 0, 7, 3, 4, 5 and 6, each trimmed. A
	 * row with fewer than eight fields throws ArrayIndexOutOfBoundsException, which load's catch
	 * blocks do not handle.
	 */
	private Address line2Address(String line){
		String[] elements = CharUtil.splitCSVLine(line);
		Address address = new Address();
		address.ctv_code = elements[0].trim();
		address.area_code = elements[7].trim(); // :ZIpcode
		address.pref_name = elements[3].trim();
		address.ctv_name = elements[4].trim();
		address.area_name = elements[5].trim();
		address.numbers = elements[6].trim();
		return address;
	}

    public static void main(String[] args){
    	// Percent is used divided by max times 100, so 50 MB used of a 200 MB max prints 25.0.
    	MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
    	MemoryUsage usage = mbean.getHeapMemoryUsage();
    	long used_before = usage.getUsed();
    	long max_before = usage.getMax();
    	double percent_before = 0;
    	percent_before = (( (double)used_before / (double)max_before ) * 100);

    	Map<String,Address> map = new TreeMap<String,Address>();
		Jigyosyo jigyosyo = new Jigyosyo();
		jigyosyo.load(map);

    	usage = mbean.getHeapMemoryUsage();
    	long used_after = usage.getUsed();
    	long max_after = usage.getMax();
    	double percent_after = 0;
    	percent_after = (( (double)used_after / (double)max_after ) * 100);

    	System.out.println("[Before] Used:"+used_before+",Max:"+max_before+", radio="+percent_before);
    	System.out.println("[After]  Used:"+used_after+",Max:"+max_after+", radio="+percent_after);
    }

}
