/*
 * Builds a fixed-width zip code master file from address data gathered into one sorted map. The
 * constructor passes j_map to the load methods of Jigyosyo and then Zipdata. process writes one
 * 128-byte record per seven-digit key, in ascending key order, to dirname/filename, and serialises
 * a HashMap holding the full text of overlong addresses into a .ser file beside it. The directory,
 * file name and compaction setters take effect only if called before process; main sets compaction
 * from the command line and runs the whole sequence.
 */
package jp.dravovio.util.address;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class GenerateMasterData {
    /**
     * A 7-digit zip plus 56 address characters fits within MAX_RECORD_LENGTH (64) characters, and
     * each record takes 2 × 64 = 128 bytes.
     */
    public static final int MAX_ADDRESS_LENGTH = 56;
	public static final int MAX_RECORD_LENGTH = 64;
    public static final String DEFAULT_DIR_NAME = "jmaster";
    public static final String DEFAULT_FILENAME = "zipcode.dat";
    public static final String DEFAULT_EXCEED_FILENAME = "zipcode.ser";

	private Jigyosyo jigyosyo;
	private Zipdata zipdata;
    private String dirname;
    private String filename;
	/**
	 * The TreeMap makes keys iterate in sorted order, which fixes the record order in the output.
	 */
	private Map<String, Address> j_map = new TreeMap<String, Address>();
    private Pattern zipcode_pattern;
    private boolean isCompaction;

	public GenerateMasterData() {
		jigyosyo = new Jigyosyo();
		jigyosyo.load(j_map);

		zipdata = new Zipdata();
		zipdata.load(j_map);

        zipcode_pattern = Pattern.compile("[0-9]{7}");
	}

    public void setSaveDirectory(String dirname) {
        this.dirname = dirname;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

	public void process() {	

        if (dirname == null) {
            dirname = DEFAULT_DIR_NAME;
        }
        if (filename == null) {
            filename = DEFAULT_FILENAME;
        }
        // E.g. jmaster/zipcode.dat gives jmaster/zipcode.ser; with no '.' in the path, ".ser" is
        // appended.
        String path = dirname + File.separator + filename;
        int ptr = path.lastIndexOf(".");
        if (ptr < 0) {
            ptr = path.length();
        }
        String path4ser = path.substring(0, ptr) +".ser";

        // Old outputs are deleted first, so a .ser file from an earlier run does not survive when
        // no address overflows this time.
        File zipdataFile = new File(path);
        if (zipdataFile.exists()) {
            zipdataFile.delete();
        }
        File serFile = new File(path4ser);
        if (serFile.exists()) {
            serFile.delete();
        }
        
		RandomAccessFile raf = null;
		
		Map<String,String> exceedSizeMap = new HashMap<String,String>();
		
		try {
			// The directory must already exist. An IOException is printed, not rethrown, and ends
			// the writing loop, while the .ser step below still runs.
			raf = new RandomAccessFile(path, "rw");

			String zipcode;
			Address address;
			for (Iterator<String> it = j_map.keySet().iterator(); it.hasNext();) {
				zipcode = it.next();

                if (!zipcode_pattern.matcher(zipcode).find()) {
                    System.out.println("Error zipcode:"+zipcode);
                    continue;
                }

                address = j_map.get(zipcode);
                String s = compaction(createAddressExpression(address));
				byte b[] = null;
				
				// An overlong address is stored truncated in its record and kept whole in
				// exceedSizeMap under its zip code.
				if (s.length() > MAX_ADDRESS_LENGTH) {
                    exceedSizeMap.put(zipcode,s);
                    b = createAddressEntry(zipcode, s.substring(0,MAX_ADDRESS_LENGTH));
                } else {
                    b = createAddressEntry(zipcode, s);
                }
				raf.write(b);
			}
		} catch (IOException e) {
			System.err.println(e);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
		
		if (exceedSizeMap.size() > 0) {
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(new FileOutputStream(path4ser));
				oos.writeObject(exceedSizeMap);
                System.out.println(exceedSizeMap.size()+" is stored in "+path4ser);
			} catch(IOException e){
				System.err.println(e);
			}finally{
				if (oos != null) {
					try {
						oos.close();
					} catch(IOException e){
					}
				}
			}
		}
	}

    public void setCompaction(boolean b) {
        isCompaction = b;
    }

    /**
     * When compaction is enabled, cuts the address at the first "、" or "（" found after position 0.
     */
    private String compaction(String s) {
        if (!isCompaction) {
            return s;
        }
        
        int ptr;
        ptr = s.indexOf("、");
        if (ptr > 0) {
            s = s.substring(0,ptr);
        }
        ptr = s.indexOf("（");
        if (ptr > 0) {
            s = s.substring(0,ptr);
        }
        
        return s;
    }

	/**
	 * Concatenates Address fields 1, 2 and 4, plus field 6 when it is not blank.
	 */
	private String createAddressExpression(Address address) {
		StringBuilder sb = new StringBuilder();
        sb.append(address.get(1));
        sb.append(address.get(2));
        sb.append(address.get(4));
        String s = address.get(6);
        if (StringUtils.isNotBlank(s)) {
            sb.append(s);
        }
		return sb.toString();
	}

    /**
     * Each char is written as two bytes, high byte first, and the rest is zero-filled, so every
     * record is exactly 128 bytes; e.g. a 7-digit zip plus a 20-character address fills 54 bytes
     * and leaves 74 zeros.
     */
    private byte[] createAddressEntry(String zipcode, String address) {
        byte[] b = new byte[MAX_RECORD_LENGTH * 2];
        String s = zipcode + address;
        if (s.length() > MAX_RECORD_LENGTH) {
            s = s.substring(0,MAX_RECORD_LENGTH);
        }
        int p = 0;
        char[] carray = s.toCharArray();
        for (int i = 0; i < carray.length; i++) {
            b[p] = (byte) (carray[i] >> 8);
            b[p + 1] = (byte) (carray[i] & 255);
            p += 2;
        }
        while (p < b.length) {
            b[p] = 0;
            p++;
        }
        return b;
    }

	/**
	 * A first argument of -nocompaction disables compaction; the constructor calls the load
	 * methods, which is why it sits between the "Reading" messages.
	 */
	public static void main(String[] args) {
        boolean compaction = true;
        if (args.length > 0 && args[0].equals("-nocompaction")) {
            compaction = false;
        }
        System.out.println("Generate Master Data Program. compaction="+compaction);

        System.out.print("Reading postal file...");
        GenerateMasterData gen = new GenerateMasterData();
        gen.setCompaction(compaction);
        System.out.println("done.");

        System.out.print("Creating zip file...");
		gen.process();
		System.out.println("done.");
	}
}
