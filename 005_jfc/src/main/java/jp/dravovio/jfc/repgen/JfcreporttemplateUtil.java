/*
 * Reads a report template's settings by running the process bean registered under a fixed name
 * with the template id. It then copies values from the bean's result into a string map through
 * reflective getter calls and decides an OutputType. Relative template paths are resolved against
 * catalina.home/bin. The isOutputType helpers run that read again with no map, only to compare the
 * type. Two standalone helpers strip a TEMPLATE(...) wrapper from a file name and pick a free file
 * name by adding numbered suffixes.
 */
package jp.dravovio.jfc.repgen;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ProcessBean;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;

public class JfcreporttemplateUtil {
	/**
	 * Where a report goes. readTemplateValues maps disposition codes 1 to 4 onto these constants
	 * in declared order and stores the chosen constant's name under dispositiontype.
	 */
	public static enum OutputType {
		Browser, Download, ServerFolderOverride, ServerFolderNoOverride,
	}

	/**
	 * 出力を求める｡
	 * @param templateid
	 * @param valueMap 出力結果を保存される｡
	 * 
	 * templatefilename   テンプレートファイル名
	 * templatefilename_original   テンプレートの本来ファイル名
	 * templatefilename_original_suffix テンプレートの本来のファイルのサフィクス
	 * 
	 * ctemplatefilelength   子テンプレートファイル数
	 * ctemplatefilename.N   子テンプレートファイル名
	 * ctemplatefilename_originalN  子テンプレートの本来ファイル名
	 * ctemplatefilename_original_suffix.N 子テンプレートの本来ファイルのサフィクス
	 * 
	 * dispositiontype 出力の指示（有効）
	 * outputfilename 出力先ファイル名
	 * outputfolder 出力先フォルダ（個別指定）
	 * sheetname シート名
	 * outputfilename4batch バッチ処理用出力先ファイル名（編集前）
	 * 
	 * @param actionParam Actionパラメータ
	 * @return 出力結果
	 */
	public static OutputType readTemplateValues(String templateid,
			Map<String, String> valueMap, ActionParameter actionParam) {
		// Default result. It is returned unchanged if the bean is missing, if a reflective call
		// fails before the disposition is read, or if the code is not 1 to 4.
		OutputType outputType = OutputType.Browser;

		ProcessBean pbean = (ProcessBean) actionParam.appctx
				.getBean("ShowJfcreporttemplateProcessBean");
		if (pbean == null) {
			return outputType;
		}
		File catalinahome_bin_dir = new File(System
				.getProperty("catalina.home"), "bin");

		// Parameters must be set before process() runs. Once the bean is found, release() in the
		// finally block runs whatever happens.
		pbean.setActionParameter(actionParam);
		pbean.setParameter("templateid", templateid);

		String filename = null;
		String outputname = null;
		String outputfolder = null;
		String sheetname = null;
		String outputname4batch = null;
		// A reflection failure anywhere below is caught and ignored, so the map keeps the entries
		// stored before it and the result stays at whatever was set so far.
		try {
			Object obj = pbean.process();
			if (obj != null) {
				// With a null map only the disposition is worked out, which is how isOutputType
				// uses this method.
				if (valueMap != null) {
					boolean hasTemplatefilename = false;

/*
 * JASMINEリソースの場合は、JASMINE内部で絶対パスを作成されている場合がある
 * このため、catalina.home/binを基準ににしたものを修正する必要がある。
 */
					// templatefilename
					Object value = MethodUtils.invokeMethod(obj, "getTemplatefileJshfilename", null);
					if (value != null && value instanceof String) {
						filename = (String) value;
						if (StringUtils.isNotEmpty(filename)) {
							// When the platform separator is not a backslash, backslashes become
							// slashes so a path like dir\a.xls splits into directories. A relative
							// result is then anchored at catalina.home/bin.
							if (File.separatorChar != '\\') {
								filename = filename.replace('\\', '/');
							}
							File file = new File(filename);
							if (file.isAbsolute() == false) {
								file = new File(catalinahome_bin_dir, filename);
							}
							filename = file.getAbsolutePath();
							valueMap.put("templatefilename", filename);
							hasTemplatefilename = true;
						}
					}

					// templatefilename_original
					value = MethodUtils.invokeMethod(obj, "getTemplatefile", null);
					if (value != null && value instanceof String) {
						String tfilename = (String) value;
						String suffix = null;
						// Splits at the last dot, so report.xls gives report and xls. A
						// leading-dot name such as .xls has ptr 0 and stays whole with an empty
						// suffix, and a name without a dot also gets an empty suffix.
						int ptr = tfilename.lastIndexOf(".");
						if (ptr > 0) {
							suffix = tfilename.substring(ptr + 1);
							tfilename = tfilename.substring(0, ptr);
						}
						suffix = (suffix != null) ? suffix : "";

						valueMap.put("templatefilename_original", tfilename);
						valueMap.put("templatefilename_original_suffix", suffix);
					}

					// outputfilename
					value = MethodUtils
							.invokeMethod(obj, "getOutputfilename", null);
					if (value != null && value instanceof String) {
						outputname = (String) value;
						if (StringUtils.isNotEmpty(outputname)) {
							valueMap.put("outputfilename", outputname);
						}
					}

					// sheetname
					value = MethodUtils.invokeMethod(obj, "getSheetname", null);
					if (value != null && value instanceof String) {
						sheetname = (String) value;
						if (StringUtils.isNotEmpty(sheetname)) {
							valueMap.put("sheetname", sheetname);
						}
					}

					// outputfilename4batch
					value = MethodUtils.invokeMethod(obj,
							"getOutputfilename4batch", null);
					if (value != null && value instanceof String) {
						outputname4batch = (String) value;
						if (StringUtils.isNotEmpty(outputname4batch)) {
							valueMap.put("outputfilename4batch",
									outputname4batch);
						}
					}

					// outputfolder
					value = MethodUtils.invokeMethod(obj, "getOutputfolder",
							null);
					if (value != null && value instanceof String) {
						outputfolder = (String) value;
						if (StringUtils.isNotEmpty(outputfolder)) {
							valueMap.put("outputfolder", outputfolder);
						}
					}

					// container
					value = MethodUtils
							.invokeMethod(obj, "getContainer", null);
					// Each child element is read by reflection. Elements without a non-empty child
					// path are skipped and do not use up a number.
					if (value != null && value.getClass().isArray()) {
						Object[] array = (Object[])value;
						int size = Array.getLength(array);
						int count = 0;
						for (int i = 0; i < size; ++i) {
							Object element = Array.get(array, i);
							// C: templatefilename
							Object evalue = MethodUtils
							.invokeMethod(element,
									"getCtemplatefileJshfilename", null);
							if (evalue != null && evalue instanceof String) {
								String cfilename = (String) evalue;
								if (StringUtils.isNotEmpty(cfilename)) {
									if (File.separatorChar != '\\') {
										cfilename = cfilename.replace('\\', '/');
									}
									File file = new File(cfilename);
									if (file.isAbsolute() == false) {
										file = new File(catalinahome_bin_dir, cfilename);
									}
									cfilename = file.getAbsolutePath();

									Object evalue2 = MethodUtils
											.invokeMethod(element,
													"getCtemplatefile", null);
									String tfilename = null;
									String suffix = null;
									if (evalue2 != null
											&& evalue2 instanceof String) {
										tfilename = (String) evalue2;
										int ptr = tfilename.lastIndexOf(".");
										if (ptr > 0) {
											suffix = tfilename
													.substring(ptr + 1);
											tfilename = tfilename.substring(0,
													ptr);
										}
										suffix = (suffix != null) ? suffix : "";
									}

									// If the parent gave no template path, the first usable child
									// takes the parent's keys and is not counted. For example, no
									// parent path and three children give templatefilename from
									// child 0, numbered entries 0 and 1, and ctemplatefilelength
									// 2.
									if (hasTemplatefilename == false) {
										valueMap.put("templatefilename",
												cfilename);
										hasTemplatefilename = true;
										// The original-name keys are written only when the child's
										// getter returned a string.
										if (tfilename != null) {
											valueMap.put(
													"templatefilename_original",
													tfilename);
											valueMap
													.put(
															"templatefilename_original_suffix",
															suffix);
										}
									} else {
										valueMap.put("ctemplatefilename."
												+ count, cfilename);
										if (tfilename != null) {
											valueMap
													.put(
															"ctemplatefilename_original"
																	+ count,
															tfilename);
											valueMap
													.put(
															"ctemplatefilename_original_suffix."
																	+ count,
															suffix);
										}
										++count;
									}
								}
							}
						}
						// Number of numbered child entries, so readers can loop from 0 to this
						// value minus one.
						valueMap.put("ctemplatefilelength", Integer
								.toString(count));
					} else {
						// When the result is not an array, the length key is still set, to 0.
						valueMap.put("ctemplatefilelength", "0");
					}
				}

				// dispositiontype
				Object value = MethodUtils.invokeMethod(obj,
						"getDispositiontype", null);
				if (value != null && value instanceof Integer) {
					Integer dispositiontype = (Integer) value;
					// Negative codes are treated as 1. Codes 0 and above 4 fall to default, which
					// records Browser and leaves the result at Browser.
					if (dispositiontype.intValue() < 0) {
						dispositiontype = 1; // ブラウザ
					}
					switch (dispositiontype) {
					case 1: // BROWSER
						outputType = OutputType.Browser;
						if (valueMap != null) {
							valueMap.put("dispositiontype",
									OutputType.Browser.toString());
						}
						break;
					case 2: // DOWNLOAD
						outputType = OutputType.Download;
						if (valueMap != null) {
							valueMap.put("dispositiontype",
									OutputType.Download.toString());
						}
						break;
					case 3: // SAVEFOLDER/OVERWRITE
						outputType = OutputType.ServerFolderOverride;
						if (valueMap != null) {
							valueMap.put("dispositiontype",
									OutputType.ServerFolderOverride.toString());
						}
						break;
					case 4: // SAVEFOLDER/CREATE NEW NO OVERWRITE
						outputType = OutputType.ServerFolderNoOverride;
						if (valueMap != null) {
							valueMap.put("dispositiontype",
									OutputType.ServerFolderNoOverride.toString());
						}
						break;
					default:
						if (valueMap != null) {
							valueMap.put("dispositiontype",
									OutputType.Browser.toString());
						}
						break;
					}
				} else {
					if (valueMap != null) {
						valueMap.put("dispositiontype",
								OutputType.Browser.toString());
					}
				}
			}
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} finally {
			pbean.release();
		}
		return outputType;
	}

	/**
	 * テンプレートファイル名を求める｡
	 * 
	 * @param filename
	 * @return テンプレートファイル名
	 */
	public static final String getPrintlayoutTemplateFileName(String filename) {
		String result;
		// Blank or null input gives an empty string. Otherwise the trimmed input is returned
		// unless it starts with TEMPLATE(. For example, TEMPLATE("a.xls") gives a.xls,
		// TEMPLATE(${name}) gives name, and TEMPLATE( b.xls ) gives b.xls.
		if (StringUtils.isBlank(filename)) {
			result = "";
		} else {
			filename = filename.trim();
			result = filename;
			if (filename.startsWith("TEMPLATE(")) {
				String cnt = filename.substring("TEMPLATE(".length());
				// A missing closing parenthesis is tolerated, and the rest of the text is used as
				// it is.
				if (cnt.endsWith(")")) {
					cnt = cnt.substring(0, cnt.length() - 1);
				}
				cnt = cnt.trim();
				if (cnt.startsWith("\"") && cnt.endsWith("\"")) {
					result = cnt.substring(1, cnt.length() - 1);
				} else if (cnt.startsWith("${") && cnt.endsWith("}")) {
					result = cnt.substring(2, cnt.length() - 1);
				} else {
					result = cnt;
				}
			}
		}
		return result;
	}

	/**
	 * 重複しないファイル名にする｡
	 * 
	 * @param target
	 * @return 重複しないファイル
	 */
	public static final File createUniqueFile(File target) {
		// An absent target is returned unchanged. Otherwise names are tried until one does not
		// exist, with no upper bound on attempts.
		if (target.exists() == false) {
			return target;
		}
		do {
			String apath = target.getAbsolutePath();
			String n_path;
			String suffix=null;
			int ptr = apath.lastIndexOf(".");
			// A dot at or before the last separator belongs to a directory, so the name has no
			// suffix; /a.d/report keeps an empty suffix.
			if (ptr <= apath.lastIndexOf(File.separatorChar)) {
				ptr = apath.length();
			}
			suffix = apath.substring(ptr);
			n_path = apath.substring(0, ptr);
			// A trailing _number is incremented, otherwise _1 is appended. So r.xls becomes
			// r_1.xls and then r_2.xls, while a_b.xls becomes a_b_1.xls because b is not a number.
			ptr = n_path.lastIndexOf("_");
			if (ptr < 0) {
				n_path = n_path + "_1" + suffix;
			} else {
				String numpart = n_path.substring(ptr + 1);
				try {
					int num = Integer.parseInt(numpart);
					n_path =
						n_path.substring(0, ptr) + "_" + (num + 1) + suffix;
				}
				catch (NumberFormatException e) {
					n_path = n_path + "_1" + suffix;
				}
			}
			target = new File(n_path);

		} while (target.exists());
		return target;
	}

	/**
	 * 表示出力を求める｡
	 * 
	 * @param templateid
	 * @param actionParam
	 * @return 表示出力の場合true
	 */
	public static boolean isOutputType_Browser(String templateid, ActionParameter actionParam) {
		return isOutputType(templateid, actionParam, OutputType.Browser);
	}

	/**
	 * ダウンロードを求める｡
	 * 
	 * @param templateid
	 * @param actionParam
	 * @return ダウンロードの場合true
	 */
	public static boolean isOutputType_Download(String templateid, ActionParameter actionParam) {
		return isOutputType(templateid, actionParam, OutputType.Download);
	}

	/**
	 * サーバーフォルダを求める｡
	 * 
	 * @param templateid
	 * @param actionParam
	 * @return サーバーフォルダの場合true
	 */
	public static boolean isOutputType_SaveFolder(String templateid, ActionParameter actionParam) {
		// True for both server-folder types, whether they overwrite or not.
		return isOutputType(templateid, actionParam, OutputType.ServerFolderOverride, OutputType.ServerFolderNoOverride);
	}
	// Util
	private static boolean isOutputType(String templateid, ActionParameter actionParam, OutputType ... candidates) {
		// Each call runs the process bean again with a null map, so only the disposition is read.
		OutputType type = readTemplateValues(templateid, null, actionParam);
		for (OutputType candidate : candidates) {
			if (candidate == type) {
				return true;
			}
		}
		return false;
	}
}
