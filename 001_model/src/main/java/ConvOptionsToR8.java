/*
 * Copies a UTF-8 properties file line by line into a new file, replacing each property value with
 * its match from a comma-separated lookup file. main creates an instance, and process fills the
 * shared dic map with createDictionary before convert reads it. If the order were reversed, the
 * map would still be empty and every value would be reported as unmatched. Comment lines, lines
 * with no '=' after the first character, and lines with an empty value are written out unchanged.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public class ConvOptionsToR8 {

	/**
	 * All three paths are relative to the working directory; convert reads the first and
	 * overwrites the second.
	 */
	public static String current_optionsfilename = "options.properties.UTF8.R7";
	public static String new_optionsfilename = "options.properties.UTF8";
	public static String dictionary = "../../../../../prj-WagbyR8-builder/misc/conversion7to8.txt";

	/**
	 * Maps old value to new value; a later line in the lookup file with the same key replaces the
	 * earlier one.
	 */
	private Map<String, String> dic = new HashMap<String, String>();

	private void process() {
		createDictionary();

		convert();
	}

	private void convert() {
		System.out.println("convert...");
		BufferedReader reader = null;
		PrintWriter writer = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(current_optionsfilename), "utf-8"));

			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(
							new_optionsfilename), "utf-8")));

			String line = null;

			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) {
				} else {
					// The split is at the last '=', so "a=b=c" gives key "a=b" and value "c"; ptr
					// > 0 skips lines with no '=' and lines that start with it.
					int ptr = line.lastIndexOf("=");
					if (ptr > 0) {
						String key = line.substring(0, ptr).trim();
						key = removeSpace(key);
						String value = line.substring(ptr + 1).trim();
						value = removeSpace(value);
						if (value != null && value.length() > 0) {
							// カスタム
							if ("OPTION_model_modelitem_relation_restrictparam_cond_upper"
									.equals(key)) {
								value = "upper";
							} else if ("OPTION_model_modelitem_relation_restrictparam_cond_lower"
									.equals(key)) {
								value = "lower";
							} else if ("OPTION_presentation_displayitem_type_ext_1_value"
									.equals(key)) {
								value = "snumber";
							}
							// 通常
							else {
								String conv_value = dic.get(value);
								if (conv_value != null) {
									value = conv_value;
								} else {
									// An unmatched value is kept as it is, but the line is still
									// rebuilt below.
									System.out.println("Not match, " + value);
								}
							}
							// The rebuilt line drops any spacing the original had around '='.
							line = key + "=" + value;
						}
					}
				}

				writer.println(line);
			}
		} catch (IOException e) {
			// On a read or write error the loop stops, and the output file keeps only the lines
			// written so far.
			System.out.println("ERROR, " + e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
			}
		}
		System.out.println("done.");
	}

	private void createDictionary() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dictionary), "utf-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) {
				} else {
					// The split is at the last comma, so "x,y,z" gives key "x,y" and value "z".
					int ptr = line.lastIndexOf(",");
					if (ptr > 0) {
						String key = line.substring(0, ptr).trim();
						key = removeSpace(key);
						String value = line.substring(ptr + 1).trim();
						value = removeSpace(value);
						dic.put(key, value);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("ERROR, " + e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) {
		ConvOptionsToR8 converter = new ConvOptionsToR8();
		converter.process();
	}

	/**
	 * Removes only leading ' ' characters (not tabs or trailing spaces), for example "  ab "
	 * becomes "ab "; with no leading space the same string is returned.
	 */
	private static final String removeSpace(String text) {
		int i = 0;
		boolean convFlag = false;

		for (; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ') {
				if (!convFlag) {
					convFlag = true;
				}
			} else {
				// 先頭の空白が終わったら抜けます
				break;
			}
		}

		if (convFlag) {
			return text.substring(i, text.length());
		}
		return text;
	}

}
