/*
 * Migration rule that turns the index-th print layout entry of a model into a report template. It
 * rewrites the layout filename to a TEMPLATE reference, may rename the display name, and saves a
 * jfcreporttemplate XML file under the export directory. The first process call also copies the
 * .xls and .jrxml templates from the source tree into an upload_dir/jfcreporttemplate folder. The
 * static block builds the export directory chain once per class load, and the static
 * doneCopyProcess flag makes the copy run once across all instances. setSrc and setDest must be
 * called before the first process call, since the copy step reads both.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import java.io.File;
import java.io.IOException;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 帳票レイアウトの設定情報からテンプレートファイルを作成
 * （ファイル自身は/upload_dir/　以下に配置する）
 * ・jfcreporttemplate/リポジトリ
 * ・jfcreporttemplate/アップロード済みテンプレート
 * 
 */
public class MigrationRule_PrintLayout extends MigrationRule_Templatefile {

	private static ResourceManager migrationResources = ResourceManagerFactory.getInstance("repositorymigration");
	private static ResourceManager x2ajResources = ResourceManagerFactory.getInstance("x2aj");
	private static final Log logger = LogFactory.getLog(MigrationRule_PrintLayout.class);
	/**
	 * Set by the static block to ../export/data_R6template/init/jfcreporttemplate/, relative to
	 * the working directory and ending in a separator.
	 */
	private static String basedir;

	private File src;
	private File dest;
	/**
	 * Selects which numbered printlayout entry this instance handles; it is appended to keys such
	 * as printlayout/filename.
	 */
	private int index;

	static {
		// Each level is created on its own because File.mkdir makes only the last directory and
		// needs its parent to exist.
		String filename = ".." + File.separator + "export";
		File f = new File(filename);
		if(!f.exists()) {
			f.mkdir();
		}
		filename += File.separator + "data_R6template";
		f = new File(filename);
		if(!f.exists()) {
			f.mkdir();
		}
		filename += File.separator + "init";
		f = new File(filename);
		if(!f.exists()) {
			f.mkdir();
		}
		filename += File.separator + "jfcreporttemplate";
		f = new File(filename);
		if(!f.exists()) {
			f.mkdir();
		}
		basedir = filename + File.separator;
	}

	/**
	 * Static, so it is shared by all instances; once true, later calls for any index skip the file
	 * copy.
	 */
	private static boolean doneCopyProcess = false;

	/**
	 * Extensions passed to ExtensionFilenameFilter when listing the template files to copy.
	 */
	private final String[] Extension = {".xls", ".jrxml"};


	public MigrationRule_PrintLayout(int index) {
		this.index = index;
	}

	public Log getLogger() {
		return logger;
	}

	public void setSrc(File src) {
		this.src = src;
	}

	public void setDest(File dest) {
		this.dest = dest;
	}

	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {
		String header = "printlayout/";
		String filename = modelProp.getProperty(header+"filename"+index);
		// Asterisks are stripped, e.g. *sales becomes sales; the suffix is added later from the
		// chosen library.
		filename = StringUtil.replace(filename, "*", "");

		String displayname = modelProp.getProperty(header+"filename"+index+"_2");
		String type = null;
		String useLiblary = null;
		// The library is chosen by substring: a PDF or RTF JasperReports label selects
		// jasperreports, Excel[JExcelAPI] selects jexcelapi, and null or any other name falls back
		// to poi.
		if(displayname == null) {
			useLiblary = "poi";
		} else if(displayname.contains("PDF[JasperReports]") || displayname.contains("RTF[JasperReports]")) {
			useLiblary = "jasperreports";
		} else if(displayname.contains("Excel[POI]")) {
			useLiblary = "poi";
		} else if(displayname.contains("Excel[JExcelAPI]")) {
			useLiblary = "jexcelapi";
		} else {
			useLiblary = "poi";
		}
		// The type comes from matching the name's prefix against x2aj resource titles; null gives
		// an empty type and any unmatched name becomes show.
		if(displayname == null) {
			type = "";
		} else if(displayname.startsWith(x2ajResources.getValue("r.project.message.title.showlist.defaultValue.alt"))) {
			type = "showlist";
		} else if(displayname.startsWith(x2ajResources.getValue("r.project.message.title.report.short"))) {
			type = "reportlist";
		} else {
			type = "show";	// 個票の場合＜以下固定＞
		}
		// For model orders, type showlist and index 1 the id is orders_showlist_1; it names both
		// the TEMPLATE reference and the XML file.
		String id = modelId + "_" + type + "_" + index;
		modelProp.setProperty(header+"filename"+index, "TEMPLATE(\"" + id + "\")");

		// displayname cannot be null in these branches, because a null name yields the empty type.
		if("showlist".equals(type)) {
			// An exact match is replaced outright; otherwise a known prefix is swapped for its
			// replacement and the rest of the name is kept.
			if(displayname.equals(migrationResources.getValue("rule.PrintLayout.displayname.1"))) {
				displayname = migrationResources.getValue("rule.PrintLayout.displayname.2");
				modelProp.setProperty(header+"filename"+index+"_2", displayname);
			} else if(displayname.startsWith(migrationResources.getValue("rule7to7.prefix.displayname"))) {
				displayname = StringUtil.replace(displayname, migrationResources.getValue("rule7to7.prefix.displayname"),migrationResources.getValue("rule7to7.prefix.displayname.replaced"));
				modelProp.setProperty(header+"filename"+index+"_2", displayname);
			}
		} else if("show".equals(type)){
			if(displayname.equals(migrationResources.getValue("rule.PrintLayout.displayname.3"))) {
				displayname = migrationResources.getValue("rule.PrintLayout.displayname.4");
				modelProp.setProperty(header+"filename"+index+"_2", displayname);
			}
		}

		String outputfilename = modelProp.getProperty(header+"outputfilename"+index);
		if(outputfilename == null) {
			outputfilename = filename;	// 未指定の場合はテンプレートファイル名を使う
		}

		// 括弧・変数参照・文字列結合を含む出力ファイル名は警告
		if(outputfilename.indexOf("(") >= 0
				|| outputfilename.indexOf("${") >= 0
				|| outputfilename.indexOf("+") >= 0) {
			// The warning does not stop processing; the name is still rewritten below.
			String msg = migrationResources.getValue("rule.PrintLayout.error.1",new Object[]{modelId, index});
			logger.warn(msg);
		}

		// 引用符を除去し、"+" を "_" に置換、変数参照にモデル名を付加
		outputfilename = StringUtil.replaceAll(outputfilename, "\"", "");
		// Trace for model m: "a"+${x} loses its quotes to give a+${x}, then a_${x}, then
		// a_${m_p.x}.
		outputfilename = StringUtil.replaceAll(outputfilename, "+", "_");	// "_" で連結
		outputfilename = StringUtil.replaceAll(outputfilename, "${", "${"+modelId + "_p.");	// "${" の後ろに "<modelId>_p." を挿入

		String dispositiontype = modelProp.getProperty(header+"dispositiontype"+index);
		// An empty or missing value gives 1; only text equal to the x2aj select.1 label maps to 2,
		// and any other text maps to 1.
		if(StringUtils.isEmpty(dispositiontype)) {
			dispositiontype = "1";
		} else {
			if(x2ajResources.getValue("r.printlayout.dispositiontype.select.1").equals(dispositiontype)) {
				dispositiontype = "2";
			} else {
				dispositiontype = "1";
			}
		}

		String suffix;
		// jasperreports gets .jrxml; poi and jexcelapi both get .xls.
		if("jasperreports".equals(useLiblary)) {
			suffix = ".jrxml";
		} else {
			suffix = ".xls";
		}
		String filename_ = filename + suffix;
		// A name already ending in .xls or .jrxml keeps it; a blank name stays blank rather than
		// becoming just the suffix.
		if(!outputfilename.endsWith(".xls") && !outputfilename.endsWith(".jrxml")) {
			if(StringUtils.isNotBlank(outputfilename)) {
				outputfilename += suffix;
			}
		}
		// The output name is dropped from the model and is carried only in the template XML below.
		modelProp.removeProperty(header+"outputfilename"+index);

		// jfcreporttemplate/XXXX.xml を作成
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(CR);
		sb.append("<jfcreporttemplate>");
		sb.append("<templateid>");
		sb.append(id);
		sb.append("</templateid>");
		// createtype is fixed at 2, and the description is formatted from modelId and the possibly
		// renamed displayname.
		sb.append("<createtype>2</createtype>");
		sb.append("<targetmodel>");
		sb.append(modelId);
		sb.append("</targetmodel>");
		sb.append("<description>");
		sb.append(migrationResources.getValue("rule.PrintLayout.desc", new Object[]{modelId, displayname}));
		sb.append("</description>");
		sb.append("<templatefile>");
		sb.append(filename_);
		sb.append("</templatefile>");
		sb.append("<templatefile_jshfilename>");	// /upload_dir/jfcreporttemplate/   以下に配置すること
		// With template file sales.xls this becomes ../../upload_dir/jfcreporttemplate/sales.xls,
		// using the platform separator.
		sb.append( ".." + File.separator + ".." + File.separator + "upload_dir" + File.separator + "jfcreporttemplate" + File.separator + filename_);
		sb.append("</templatefile_jshfilename>");
		sb.append("<outputfilename>");
		sb.append(outputfilename);
		sb.append("</outputfilename>");
		sb.append("<dispositiontype>");
		sb.append(dispositiontype);
		sb.append("</dispositiontype>");
		sb.append("</jfcreporttemplate>");

		boolean status = saveMailmessage0(basedir+id+".xml" ,sb.toString());
		// A failed save is logged as an error and processing goes on to the copy step.
		if(!status) {
			logger.error(migrationResources.getValue("rule.PrintLayout.error.2",new Object[]{modelId, id}));
		}

		// 既にテンプレートのコピーは実行済みか？
		if(doneCopyProcess) {
			return ;
		}

		// 以下テンプレートファイルをコピー
		String srcpath = src.getAbsolutePath();
		String destpath = dest.getAbsolutePath();

		// If src has an env segment after position 0, templates come from a sibling xls-report
		// folder, e.g. /p/env/a gives /p/xls-report; otherwise from
		// customize/webapp/WEB-INF/report_templates beside the repository segment, and with
		// neither segment substring throws StringIndexOutOfBoundsException.
		int ptr = srcpath.indexOf(File.separator+"env"+File.separator);
		if(ptr > 0) {
			srcpath = srcpath.substring(0,ptr) + File.separator + "xls-report";
		} else {
			ptr = srcpath.indexOf(File.separator+"repository"+File.separator);
			srcpath = srcpath.substring(0,ptr) + File.separator + "customize" + File.separator + "webapp" + File.separator + "WEB-INF" + File.separator + "report_templates";
		}
		int ptr2 = destpath.indexOf(File.separator+"repository"+File.separator);
		// e.g. /q/repository/x gives /q/upload_dir; a dest path without a repository segment makes
		// substring throw.
		destpath = destpath.substring(0,ptr2) + File.separator + "upload_dir";

		File[] targets = null;

		File srcrep = new File(srcpath);
		if(srcrep.exists() && srcrep.isDirectory()) {
			// An xls-report folder is listed flat; report_templates has its excel and jrxml
			// subfolders listed, and ArrayUtils.addAll accepts a null array from a missing
			// subfolder.
			if(srcpath.endsWith("xls-report")) {
				targets = srcrep.listFiles(new ExtensionFilenameFilter(Extension, false, false));
			} else {
				srcrep = new File(srcpath + File.separator + "excel");
				targets = srcrep.listFiles(new ExtensionFilenameFilter(Extension, false, false));
				srcrep = new File(srcpath + File.separator + "jrxml");
				targets = (File[])ArrayUtils.addAll(targets, srcrep.listFiles(new ExtensionFilenameFilter(Extension, false, false)));
			}
		}

		// targets stays null when the source root is absent, so nothing is copied, yet the flag is
		// still set and later calls do not retry.
		if(targets != null) {
			File destDir = new File(destpath);
			if(!destDir.exists()) {
				destDir.mkdir();
			}
			destDir = new File(destpath+ File.separator + "jfcreporttemplate");
			if(!destDir.exists()) {
				destDir.mkdir();
			}
			for(File target : targets) {
				try {
					// A failed copy is logged and the loop goes on with the next file.
					FileUtils.copyFileToDirectory(target, destDir);
				} catch (IOException e) {
					logger.error(migrationResources.getValue("rule.PrintLayout.error.3",
							new Object[]{target.getAbsolutePath(), destDir.getAbsolutePath()}), e);
				}
			}
		}

		doneCopyProcess = true;
	}

}
