/*
 * Generates one JSP per item of the project's widget list by merging a Velocity template named
 * after the item's file with the item's title, parameters and database quoting settings. process
 * walks the list, leaves only the first item flagged standard as standard, and hands each item to
 * an inner generator that derives template and output paths from the item's file name and order.
 * The title and two specific parameters are registered with JFCAppResourceGenerator, and the
 * template receives their resource keys instead of the text.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Wadgetitem;
import jp.dravovio.jfc.gen.appschema.Wadgetlist;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.StringUtils;

@Deprecated
public class WadgetGenerator {
	private Project project;

	protected String templateDir = "template" + File.separator + "wadget" +  File.separator;
	protected String saveDir = "webpage" + File.separator +
	"system" + File.separator + "wadget" + File.separator;

	public WadgetGenerator(Project project) {
		this.project = project;
	}

	public void process() {
		// Only the first standard item keeps the flag; later ones are cleared on the model objects
		// themselves, so the change remains after process returns.
		boolean isFirstStandard = true;
		Wadgetlist wadgetlist = AppSchemaUtil.getWadgetlist(project);
		if (wadgetlist != null) {
			for (Wadgetitem wadgetitem : wadgetlist.getWadgetitem()) {
				if (wadgetitem.getStandard()) {
					if (isFirstStandard) {
						isFirstStandard = false;
					} else {
						wadgetitem.setStandard(false);
					}
				}
				new WadgetitemGenerator(wadgetitem, project).process();
			}
		}
	}

	class WadgetitemGenerator extends SourceGenerator {

		private Wadgetitem wadgetitem;

		public WadgetitemGenerator(Wadgetitem wadgetitem, Project project) {
			super(project);
			this.wadgetitem = wadgetitem;
		}

		public String getFileSuffix() {
			return "jsp";
		}

		public String getEncoding() {
			return "UTF-8";
		}

		protected String getTemplateFilePath() {
			String filename = getFilename() + ".vm";
			return templateDir + filename;
		}

		/**
		 * Cuts at the first dot: "clock.vm.bak" gives "clock"; a name starting with a dot is kept
		 * whole, and a blank name gives "", which makes the template path end in just ".vm".
		 */
		private String getFilename() {
			String filename = wadgetitem.getFilename();
			if (StringUtils.isBlank(filename)) {
				return "";
			}
			int ptr = filename.indexOf(".");
			if (ptr > 0) {
				filename = filename.substring(0, ptr);
			}
			return filename;
		}

		private String getSaveFilename() {
			String filename = getFilename() + ".jsp";
			if (wadgetitem.checkOrder()) {
				// Pads the order to two digits by keeping the last two characters: "5" becomes
				// "005", then "05clock.jsp", while "123" gives "23". Items failing checkOrder get
				// the prefix "99".
				String prefix = "00" + wadgetitem.getOrderAsString();
				filename = prefix.substring(prefix.length() - 2) + filename;
			} else {
				filename = "99" + filename;
			}

			return saveDir + filename;
		}

		public void process() {
			String content = process0();
			String filename = getSaveFilename();
			if (content != null) {
				createSource(content, filename, null, false);
			}
		}

		public String process0() {
			Map<String, Object> map = new HashMap<String, Object>();
			String r_key;
			String title = wadgetitem.getName();
			r_key = JFCAppResourceGenerator.createWadgetResourceKey(getFilename(), "title", title);
			JFCAppResourceGenerator.put(r_key, title);
			// The standard marker is added only to the key handed to the template, after the
			// resource was registered under the plain key.
			if (wadgetitem.getStandard()) {
				r_key = r_key + " (*)";
			}
			map.put("title", r_key);

			if (wadgetitem.sizeParam() > 0) {
				for ( Param param: wadgetitem.getParam()) {
					String key = param.getKey();
					String value = param.getValue();
					// Only these two parameters are registered as resources and replaced by their
					// key; every other parameter reaches the template as its raw value.
					if (("message".equals(getFilename()) && "content".equals(key)) ||
							("jnews".equals(getFilename()) && "showNoMessage".equals(key))){
						r_key = JFCAppResourceGenerator.createWadgetResourceKey(getFilename(), key, value);
						JFCAppResourceGenerator.put(r_key, value);
						map.put(key, r_key);
					} else {
						map.put(key, value);
					}
				}
			}

			Environment env = project.getEnvironment();
			Database db = AppSchemaUtil.getDatabase(env);

			// Database quoting settings taken from the environment, available to templates as
			// _qid, _qid_in_where and _q_where.
			map.put("_qid", db.getQuoteid());
			map.put("_qid_in_where", db.getQuoteidinwhere());
			map.put("_q_where", db.getQuotewhere());

			String s = VelocityUtils.mergeContent(getTemplateFilePath(), map);
			// Turns "&#36;" in the merged output back into a literal "$" in the generated JSP.
			s = StringUtil.replaceAll(s, "&#36;", "$");
			return s;
		}
	}
}
