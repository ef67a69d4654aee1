/*
 * Looks up postal-code addresses in a file of fixed 128-byte records that are expected sorted by
 * code, through a singleton created on first use. init opens the file read-only and derives the
 * record count and a middle starting record. It also loads an optional .ser map of addresses too
 * long for a record. findAddressByZipcode strips hyphens and checks the length and the file's code
 * range. findAddressByZipcode0 then jumps by halving strides until a record's leading digits
 * match; for a partial code it scans both ways for neighbours sharing that prefix. The
 * RandomAccessFile is static and used through seek-then-read pairs, so destroy closes it for every
 * caller.
 */
package jp.dravovio.util.address;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class AddressResolver {
	private static boolean debug = false;

	// 再帰探索の最大深さ
	private static final int MAX_NEST_LEVEL = 32;
	/**
	 * Queries shorter than 3 digits are refused. 7 is both the full code length and the number of
	 * characters in each record's code field.
	 */
	private static final int MIN_SEARCH_LENGTH = 3;
	private static final int ZIPCODE_LENGTH = 7;

	/** シングルトンインスタンス */
	private static AddressResolver _instance = null;

	/**
	 * Relative path defaults are read only by init, so they must be set before the singleton is
	 * first created.
	 */
	private static String dirname = "jmaster";
	private static String filename = "zipcode.dat";

	/**
	 * Static, unlike the other fields, so isValid can check it without an instance.
	 */
	private static RandomAccessFile raf;

	/** ファイルサイズ(バイト) */
	private long length;

	/** レコード件数(1件128バイト) */
	private long record_size;

	/**
	 * A record index, not a byte offset: half the record count, where every search begins.
	 */
	private long seek_start_p;

	/**
	 * firstzipcode is cut to its first three digits while lastzipcode keeps all seven. Both are
	 * read from the file on the first lookup.
	 */
	private String firstzipcode;
	private String lastzipcode;

	/** レコードに収まらない住所の郵便番号-アドレスリスト */
	private Map<String, String> exceedSizeMap;

	/**
	 * Once the singleton exists, init is not run again, so names passed on later calls are stored
	 * but no other file is opened.
	 */
	public static AddressResolver getInstance(String dirname_, String filename_) {
		dirname = dirname_;
		filename = filename_;

		return getInstance();
	}

	public static synchronized AddressResolver getInstance() {
		if (AddressResolver._instance == null) {
			AddressResolver._instance = new AddressResolver();
			AddressResolver._instance.init();
		}

		return AddressResolver._instance;
	}

	private AddressResolver() {

	}

	/**
	 * If the file does not exist, this only prints a message and returns before looking for the
	 * .ser file. raf stays null, so isValid is false and lookups return null.
	 */
	private void init() {

		String path = dirname + File.separator + filename;

		File zipdataFile = new File(path);
		if (!zipdataFile.exists()) {
			System.err.println(path + " is not found.");
			return;
		}

		try {
			raf = new RandomAccessFile(path, "r");
			length = raf.length();

			// A trailing partial record is ignored, e.g. 12,800,000 bytes gives 100,000 records
			// and a start at record 50,000.
			record_size = length / 128;
			seek_start_p = record_size / 2;

			firstzipcode = null;
			lastzipcode = null;

		} catch (IOException e) {
			this.destroy();
			e.printStackTrace();
		}

		// レコードに収まらない住所の郵便番号-アドレスリストファイルを探す
		int ptr = path.lastIndexOf(".");
		if (ptr < 0) {
			ptr = path.length();
		}
		String path4ser = path.substring(0, ptr) + ".ser";
		File serFile = new File(path4ser);
		if (serFile.exists()) {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(path4ser));
				// Keys are seven-character codes, the same form getZipcode reads from a record,
				// and getAddress checks them before decoding the record.
				exceedSizeMap = (Map<String, String>) ois.readObject();
				if (debug) {
					System.out.println(exceedSizeMap.size()
							+ " is loaded in " + path4ser);
				}
			} catch (java.io.IOException e) {
				System.err.println(e);
			} catch (ClassNotFoundException e) {
				System.err.println(e);
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						// no op
					}
				}
			}
		}
	}

	public static boolean isValid() {
		return raf != null;
	}

	/**
	 * Zeroing the counts makes debug loop zero times. With raf null, findAddressByZipcode returns
	 * null afterwards.
	 */
	public void destroy() {
		try {
			if (raf != null) {
				raf.close();
			}
		} catch (IOException e) {
			// no op
		} finally {
			raf = null;
			firstzipcode = null;
			lastzipcode = null;

			length = 0;
			record_size = 0;
			seek_start_p = 0;
		}
	}

	/**
	 * Prints every record in file order, numbered from 1, followed by the size totals.
	 */
	public void debug() {
		if (raf == null) {
			return;
		}

		try {
			long ptr = 0;
			for (int i = 0; i < record_size; i++) {
				byte[] b = new byte[128];
				raf.seek(ptr);
				raf.read(b);

				String zipcode = getZipcode(b);
				String address = getAddress(zipcode, b);

				System.out.println("[" + (i + 1) + "] zip=" + zipcode + "|"
						+ address);

				ptr += b.length;
			}

			System.out.println("length=" + length);
			System.out.println("record_size=" + record_size);
			System.out.println("ptr=" + ptr);

		} catch (IOException e) {
			// no op
		}
	}

	private String getZipcode(byte[] b) {
		return getZipcode(b, ZIPCODE_LENGTH);
	}

	/**
	 * Each character takes two bytes, high byte first. The low byte is masked with 0xff so its
	 * sign bit cannot spill over the high byte, e.g. bytes 0x00 0x31 give '1'.
	 */
	private String getZipcode(byte[] b, int length) {
		StringBuilder sb = new StringBuilder();
		int b_length = length * 2;
		for (int i = 0; i < b_length; i += 2) {
			char c = (char) ((b[i] << 8) | (b[i + 1] & 0x00ff));
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * The sidecar map wins when it has the code. Otherwise characters are read from byte 14, just
	 * after the seven-character code, until a 0x0000 pair or the end of the record: at most 57
	 * characters.
	 */
	private String getAddress(String zipcode, byte[] b) {

		// レコードに収まらない住所の郵便番号-アドレスリストを使用
		if (exceedSizeMap != null) {
			String s = exceedSizeMap.get(zipcode);
			if (s != null) {
				if (debug) {
					System.out.println("Use exceedSizeMap, zipcode=" + zipcode);
				}
				return s;
			}
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 14; i < b.length; i += 2) {
			if (b[i] == 0 && b[i + 1] == 0) {
				// EOL
				break;
			}

			char c = (char) ((b[i] << 8) | (b[i + 1] & 0x00ff));
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Only the length is checked, 3 to 7 inclusive, not whether the characters are digits. E.g.
	 * "046" passes and "04" fails.
	 */
	public boolean isValidZipcode(String zipcode) {
		if (zipcode.length() < MIN_SEARCH_LENGTH) {
			return false;
		}

		if (zipcode.length() > ZIPCODE_LENGTH) {
			return false;
		}

		return true;
	}

	/**
	 * 引数の郵便番号から近いアドレスをサーチする。
	 * 
	 * @param zipcode
	 *            郵便番号。7桁までサーチ対象。
	 *            {@link #MIN_SEARCH_LENGTH}以上、{@link #ZIPCODE_LENGTH}以下。
	 * @return 郵便番号-アドレス一覧の配列。
	 *         The file is read by one lookup at a time: the requests of a web application share it,
	 *         and each seek and read pair must stand together.
	 * 
	 */
	public synchronized String[] findAddressByZipcode(String zipcode) {
		// null here means no file is open. Bad input gets an empty array instead, and main prints
		// "No zipcode" only for null.
		if (raf == null) {
			return null;
		}

		long ptr = seek_start_p;

		// "046-0047" becomes "0460047" before its length is checked.
		zipcode = zipcode.replace("-", "");

		if (!isValidZipcode(zipcode)) {
			return new String[0];
		}

		// 当該ファイルの郵便番号の範囲を取得
		if (firstzipcode == null || lastzipcode == null) {
			try {
				firstzipcode = getZipcode(readZipcodeAddress(0));
				if (firstzipcode.length() > 3) {
					// 先頭3桁のみ
					firstzipcode = firstzipcode.substring(0, 3);
				}
				lastzipcode = getZipcode(readZipcodeAddress(record_size - 1));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 当該ファイルの範囲外
		if (firstzipcode != null && firstzipcode.compareTo(zipcode) > 0) {
			return new String[0];
		}

		if (lastzipcode != null && lastzipcode.compareTo(zipcode) < 0) {
			return new String[0];
		}

		// The search starts at the middle record with a first stride of a quarter of the record
		// count.
		String[] ret = findAddressByZipcode0(zipcode, ptr, record_size / 4, 0);

		return ret;
	}

	/**
	 * Takes a record index and multiplies it by 128 to get the byte offset. It returns null when
	 * the read hits end of file.
	 */
	private byte[] readZipcodeAddress(long ptr) throws IOException {
		byte[] b = new byte[128];

		long seek_p = ptr * 128;
		raf.seek(seek_p);
		if (raf.read(b) < 0) {
			if (debug) {
				System.out.println("raf.read is -1 (3)");
			}
			return null;
		}

		return b;
	}

	/**
	 * ptr is a record index and range the next stride. Only the first zipcode.length() characters
	 * of the record are compared, so a 3-digit query matches any record in its block. E.g. 100,000
	 * records: record 50,000 too high steps to 25,000 with stride 12,500, then 6,250, and so on.
	 */
	private String[] findAddressByZipcode0(String zipcode, long ptr,
			long range, int nestlevel) {
		// A stride that has halved to 0 is raised to 1, so the search keeps stepping one record at
		// a time.
		if (range == 0) {
			range = 1;
		}

		// 再帰探索打ち切り判定
		if (nestlevel > MAX_NEST_LEVEL) {
			if (debug) {
				System.out.println("give up.");
			}
			return new String[0];
		}

		if (debug) {
			System.out.print("finding " + zipcode + ", ptr=" + ptr + ",range="
					+ range + ",nestlevel=" + nestlevel + " ...");
		}

		byte[] b = new byte[128];
		try {
			long seek_p = ptr * 128;
			raf.seek(seek_p);
			if (raf.read(b) < 0) {
				if (debug) {
					System.out.println("raf.read is -1 (1)");
				}
				return null;
			}

			String t_zipcode = getZipcode(b, zipcode.length());
			if (StringUtils.isBlank(t_zipcode)) {
				if (debug) {
					System.out.println("Error[1], ptr=" + ptr);
				}
				return null;
			}

			if (debug) {
				System.out.println("match:" + t_zipcode);
			}

			if (zipcode.equals(t_zipcode)) {

				// A full seven-digit match returns only the address text. Partial matches below
				// return "code address" strings.
				if (zipcode.length() == ZIPCODE_LENGTH) {

					// 例えば
					// 1,0460047 北海道,後志総合振興局,小樽市,松ヶ枝（１〜２丁目）
					//
					// サーチ対象のレコードが読みこめた
					String address = getAddress(t_zipcode, b);

					String[] ret = new String[1];
					ret[0] = address;
					return ret;
				} else {

					if (debug) {
						System.out.println("create candidates...");
					}
					Map<String, String> candidateMap = new TreeMap<String, String>();

					// 該当するのが一つではない
					// 例えば
					// 1,0460040 北海道,後志総合振興局,小樽市,住ノ江（１丁目）
					// 1,0460042 北海道,後志総合振興局,小樽市,住ノ江（２丁目）
					// 1,0466000 北海道,後志総合振興局,小樽市,住ノ江（その他）

					// 現在位置が先頭にあるとは限らないので先頭に移動
					long base_seek_p = seek_p;
					// The match may sit anywhere in its block, so this walks backwards one record
					// per step. It stops at the file head, on a failed read, or at the first
					// record whose code lacks the prefix.
					int step = 1;
					if (debug) {
						System.out.println("base_seek_p=" + base_seek_p);
					}
					while (true) {
						seek_p = base_seek_p - 128 * step;
						if (seek_p < 0) {
							if (debug) {
								System.out.println("arrive file head");
							}
							break;
						}

						raf.seek(seek_p);
						if (raf.read(b) < 0) {
							if (debug) {
								System.out.print("Error[5], seek_p=" + seek_p);
							}
							break;
						}

						String c_zipcode = getZipcode(b);
						if (debug) {
							System.out.println("- " + c_zipcode + " ("
									+ seek_p + ")");
						}

						if (c_zipcode.startsWith(zipcode)) {
							// 範囲内の郵便番号
							candidateMap.put(c_zipcode, getAddress(c_zipcode,
									b));
							step++;
						} else {
							if (debug) {
								System.out.println("* break.");
							}
							break;
						}
					}

					// base_seek_pに戻る
					raf.seek(base_seek_p);
					// Each read moves the file pointer forward 128 bytes, so the loop needs no
					// further seeks. It re-reads the matched record first, which adds it to the
					// map.
					while (true) {
						if (raf.read(b) < 0) {
							if (debug) {
								System.out.println("raf.read is -1 (2)");
							}
							break;
						}

						String c_zipcode = getZipcode(b);
						if (debug) {
							System.out.println("+ " + c_zipcode + " (" + seek_p
									+ ")");
						}

						if (c_zipcode.startsWith(zipcode)) {
							// 範囲内の郵便番号
							candidateMap.put(c_zipcode, getAddress(c_zipcode,
									b));
						} else {
							if (debug) {
								System.out.println("* break.");
							}
							// 範囲終了
							break;
						}
					}

					if (debug) {
						System.out.println("done. candidate size is "
								+ candidateMap.size());
					}

					// 見つかった候補を郵便番号順に配列にする
					String[] ret = new String[candidateMap.size()];
					int i = 0;
					for (Map.Entry<String, String> entry : candidateMap
							.entrySet()) {
						ret[i++] = entry.getKey() + " " + entry.getValue();
					}
					return ret;
				}
			} else {

				// The probed code sorts after the query, so the search moves back by range. It
				// stops with null at record 0.
				if (t_zipcode.compareTo(zipcode) > 0) {
					// 現在の位置 - range
					long n_ptr = ptr - range;
					if (ptr > 0 && n_ptr != ptr) {
						if (debug) {
							System.out.println("Prev, ptr=" + ptr + ",range="
									+ range / 2);
						}
						return findAddressByZipcode0(zipcode, n_ptr, range / 2L,
								++nestlevel);
					} else {
						if (debug) {
							System.out.println("Error[2], ptr=" + ptr
									+ ",range=" + range);
						}
						return null;
					}
				} else {
					// 現在の位置 + range
					long n_ptr = ptr + range;
					// Probes beyond the last record end with null. Reading past the end also
					// returns null, through the read check above.
					if (ptr > record_size || n_ptr == ptr) {
						if (debug) {
							System.out.println("Error[3], ptr=" + ptr
									+ ",range=" + range);
						}
						return null;
					}

					if (debug) {
						System.out.println("Next, ptr=" + ptr + ",range="
								+ range / 2);
					}
					return findAddressByZipcode0(zipcode, n_ptr, range / 2,
							++nestlevel);
				}
			}

		} catch (IOException e) {
			if (debug) {
				e.printStackTrace();
			}
			return new String[0];
		}
	}

	/**
	 * テストメイン
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// An interactive test that uses the default file path and reads stdin in the platform
		// encoding. "q" or "quit" in any case ends the loop; any other line is trimmed and looked
		// up.
		AddressResolver resolver = AddressResolver.getInstance();

		System.out.println("Address Resolver Test Program");

		String enc = System.getProperty("file.encoding");

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(System.in, enc));

			String line = null;
			while ((line = reader.readLine()) != null) {

				if ("q".equals(line.toLowerCase())
						|| "quit".equals(line.toLowerCase())) {
					break;
				}

				String[] ss = resolver.findAddressByZipcode(line.trim());
				if (ss == null) {
					System.out.println("No zipcode, " + line);
				} else {
					for (String s : ss) {
						System.out.println(s);
					}

					System.out.println("Finding " + ss.length + " candidates.");
				}
			}

		} catch (java.io.IOException e) {
			System.err.println(e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		System.out.println("Finish.");
		resolver.destroy();
	}
}
