/*
 * Lists files in the customize folder under the development home as document variables. Java
 * sources come from customize/java. Every file in customize/resources, customize/tomcat and
 * customize/webapp is also listed, except the fixed workflow definition files under webapp. Each
 * name is made relative to its folder with '/' separators.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.SpecFileBuilder;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

import org.apache.commons.io.FileUtils;

public class CustomizeFilesAggregator extends SpecAggregator {


	/** カスタマイズフォルダ・ベースディレクトリ */
    public static final String customizeFolderBase =SpecFileBuilder.devhomeDir+ "customize/";

	@Override
	public String getSpecName() {
		return rman.getValue("ag.customize.name");
	}

	@Override
	public String getTemplateFilename() {
		return rman.getValue("ag.customize.templatefile");
	}

	@Override
	public String[] getSpecFilename() {
		return new String[] { rman.getValue("ag.customize.filename") };
	}

	@Override
	public String getJavaScriptFilename() {
		return rman.getValue("ag.customize.jsfilename");
	}

	@Override
	public ParamMap getParammap0(String filename) {
		// The map is always non-null, so this document is written even when the folders hold no
		// files.
		ParamMap values = new ParamMap();

		//javaファイル一覧
		processJava(values);

		//resources, tomcat, webappフォルダ内一覧
		processOtherfiles(values);

		return values;
	}

	private void processJava(ParamMap values) {
		File javaFolder = new File(customizeFolderBase + "java");

		// Walks subfolders recursively and keeps only files with the "java" extension. The
		// iteration order is the order the library returns, which decides the indices.
		Collection<File> files = FileUtils.listFiles(javaFolder,new String[]{"java"},true);
		int i=0;
		for(File file:files){
			String name = file.getAbsolutePath().replace(File.separator,"/");
			int ptr = name.indexOf("customize/java");
			// Cuts everything up to and including "customize/java/". For example,
			// "/w/customize/java/a/B.java" becomes "a/B.java" and is stored under
			// "customize/java[0]/@filename" for the first file.
			name=name.substring(ptr+"customize/java/".length());

			String key = "customize/java[" + i + "]/@filename";
			values.put(key, name);
			i++;
		}

	}

	/**
	 * Paths relative to the webapp folder. A webapp file whose relative name matches one of these
	 * exactly is left out of the list.
	 */
	final String[] ignorefiles = new String[]{
			"WEB-INF/workflow-definitions/c-c-c.xml",
			"WEB-INF/workflow-definitions/c-c-s.xml",
			"WEB-INF/workflow-definitions/c-c.xml",
			"WEB-INF/workflow-definitions/c-s-c.xml",
			"WEB-INF/workflow-definitions/c-s-s.xml",
			"WEB-INF/workflow-definitions/c-s.xml",
			"WEB-INF/workflow-definitions/s-c-s.xml", 
			"WEB-INF/workflow-definitions/s-c.xml",
			"WEB-INF/workflow-definitions/s-s-c.xml",
			"WEB-INF/workflow-definitions/s-s-s.xml",
			"WEB-INF/workflow-definitions/s-s.xml"};
	/**
	 * 他のファイルの処理。resources, tomcat, webappフォルダ下のファイル
	 * @param values
	 */
	private void processOtherfiles(ParamMap values) {
		File resourceFolder = new File(customizeFolderBase + "resources");

		// A null extension array lists every file, whatever its extension, in all subfolders.
		Collection<File> files = FileUtils.listFiles(resourceFolder,null,true);
		int i=0;
		for(File file:files){
			String name = file.getAbsolutePath().replace(File.separator,"/");
			int ptr = name.indexOf("customize/resources");
			name=name.substring(ptr+"customize/resources/".length());

			// The counter i is shared across resources, tomcat and webapp, so the three folders
			// form one "customize/file[n]" sequence. For example, two resource files put the first
			// tomcat file at index 2.
			String key = "customize/file[" + i + "]/@filename";
			values.put(key, name);
			i++;
		}

		File tomcatFolder = new File(customizeFolderBase + "tomcat");

		// The tomcat files continue numbering after the resource files rather than restarting at
		// zero.
		files = FileUtils.listFiles(tomcatFolder,null,true);
		for(File file:files){
			String name = file.getAbsolutePath().replace(File.separator,"/");
			int ptr = name.indexOf("customize/tomcat");
			name=name.substring(ptr+"customize/tomcat/".length());

			String key = "customize/file[" + i + "]/@filename";
			values.put(key, name);
			i++;
		}

		// The set is built on each call for constant-time lookups of the relative names.
		Set<String> ignoreFileSet = new HashSet<String>(Arrays.asList(ignorefiles));
		File webappFolder = new File(customizeFolderBase + "webapp");
		files = FileUtils.listFiles(webappFolder,null,true);
		for(File file:files){
			String name = file.getAbsolutePath().replace(File.separator,"/");
			int ptr = name.indexOf("customize/webapp");
			name=name.substring(ptr + "customize/webapp/".length());

			//WEB-INF/workflow-definitions/の既定ファイルは除外
			if(ignoreFileSet.contains(name)){
				continue;
			}

			// i advances only for files that are kept, so ignored files leave no gaps in the
			// indices.
			String key = "customize/file[" + i + "]/@filename";
			values.put(key, name);
			i++;
		}




	}
}
