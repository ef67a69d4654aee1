package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds browsertype.properties from the runtime's bundle of that name on the class path. The AppleWebKit entry group stays active
 * only when some Presentation has a non-blank mobile value. Otherwise that group is commented out.
 */
public class BrowserTypePropertiesGenerator extends SourceGenerator {

	public BrowserTypePropertiesGenerator(Project project) {
		super(project);
	}

	public static final String ENCODE = "UTF8";

	@Override
	public String getEncoding() {
		return ENCODE;
	}

	@Override
	public String getFileSuffix() {
		return ".properties";
	}

	public static final String FILENAME = "browsertype.properties";

	public String getFilename() {
		return FILENAME;
	}

	public String getSubpackageName() {
		return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
	}

	@Override
	public void process() {

		String content = process0();

		String filename = getFilename();
		String subpackagename = getSubpackageName();
		boolean nocheck = false;

		if(content!=null){

			// The header line is non-empty only when jfc.output.genclassname is set, so it is
			// normally an empty prefix.
			content = getGeneratorClassName() + content;

			createSource(content, filename, subpackagename, nocheck);

		}
	}

	/**
	 * Returns null when the bundle is missing, or on an I/O error. process() then
	 * writes no file at all.
	 */
	public String process0(){

		// The runtime's bundle on the class path, whose browser types the runtime's filters compare.
		String srcfilename = "/" + FILENAME;

		if(BrowserTypePropertiesGenerator.class.getResource(srcfilename) != null){

		}else{
			logger.error("File " + srcfilename + " is not found. Skip to generate " + FILENAME);
			return null;
		}

		// モバイル用のプレゼンテーションがあるか
		boolean isMobile = false;
		for(IProjectChoice ipc : project.getContent()){
			if(ipc instanceof Presentation){
				Presentation presentation = (Presentation)ipc;
				if(StringUtils.isNotBlank(presentation.getMobile())){
					isMobile = true;
					break;
				}
			}
		}

		StringBuilder sb = new StringBuilder();

		BufferedReader in = null;
		try{
			in = new BufferedReader(new InputStreamReader(BrowserTypePropertiesGenerator.class.getResourceAsStream(srcfilename), "UTF-8"));

			String line = null;
			String appleWebKitKeyNo = null;
			while( (line=in.readLine() )!=null ){

				if(line.length()>0){
					if(line.charAt(0)=='#'){
						// 無視
					}else{
						// AppleWebKitを含む項目かどうか
						if(line.indexOf("AppleWebKit")>0 && appleWebKitKeyNo==null){
							int ptr = line.indexOf(".key=");
							if(ptr>0){
								appleWebKitKeyNo = line.substring(0, ptr);
							}
						}
						// Every line starting with the prefix is commented out when not mobile.
						// The first line without the prefix clears it, so a later AppleWebKit
						// group can be found. Blank and '#' lines do not clear it.
						if(appleWebKitKeyNo!=null){
							if(line.startsWith(appleWebKitKeyNo)){
								if(!isMobile){
									line = "#" + line;
								}
							}else{
								appleWebKitKeyNo = null;
							}
						}
					}
				}

				// Every line ends with CR whatever line ending the template used; blank and
				// comment lines pass through unchanged.
				sb.append(line).append(CR);
			}

		} catch (IOException e){
			logger.error("Unexpected I/O Error in read file " + srcfilename + ", " + e.getMessage());
			return null;
		} finally {
			if(in!=null){
				try{
					in.close();
				} catch(IOException ignore){}
			}
		}

		String filecontent = sb.toString();

		return filecontent;
	}

	@Override
	protected String getGeneratorClassName() {
		// Any value of the property turns the header on, even an empty one.
		if(System.getProperty("jfc.output.genclassname")!=null){
			return "# genclassname:" + this.getClass().getName() + CR;
		}else{
			return "";
		}
	}
}
