/*
 * Produces the header.jsp page from a template file. process0 loads the template and returns an
 * empty string when the template manager reports it invalid; otherwise it fills the
 * contentTypeCharset slot from the project and returns the rendered result. The overrides supply
 * the name "header", the ".jsp" suffix and the "webpage" subpackage.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HeaderJspGenerator extends ConfigGenerator {

	protected Logger logger = LogManager.getLogger(HeaderJspGenerator.class.getName());

		public static final String FILENAME = "header";

		public static final String SUFFIX = ".jsp";

		public static final String FULLFILENAME = FILENAME + SUFFIX;

		public HeaderJspGenerator(String tmplatefilename,Project project){
		super(tmplatefilename,project);
		}

		@Override
		public String getFileSuffix(){
		return SUFFIX;
		}

		@Override
		public String getFilename(){
		return FILENAME;
		}

		@Override
		public String getSubpackageName(){
		return "webpage";
		}

		@Override
		public String process0(){
		FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
		if(!tplman.isValid()){
		// 有効なテンプレートではない
		return "";
		}
		// 最終結果を取得する
		tplman.addContent("contentTypeCharset",AppSchemaUtil.getContentTypeCharset(project));
		return tplman.getResult();
		}

		@Override
		protected String getGeneratorClassName(){
		String s_CR = CR;
		// Any value of the jfc.output.genclassname system property makes this return a JSP comment
		// naming this class, followed by CR; otherwise it returns an empty string.
		if (System.getProperty("jfc.output.genclassname") != null) {
		return "<%-- genclassname:"+getClass().getName() + " --%>"+ s_CR ;
		}
		return "";
		}
}
