/*
 * Generates VelocityUtils.properties.UTF8 under webpage/WEB-INF/classes, holding one property that
 * points the Velocity file resource loader at the current directory and at the
 * workflow-definitions folder of the project's webapp.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;

public class VelocityUtilsPropertiesGenerator extends ConfigGenerator {

	public VelocityUtilsPropertiesGenerator(Project project) {
		super(project);
	}
	
	public String getEncoding() {
		return "UTF8";
	}
	
	public String getFileSuffix() {
		return ".properties." + getEncoding();
	}
	
	public String getFilename() {
		return "VelocityUtils";
	}
	
	public String getSubpackageName() {
		return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
	}
	
	public String process0() {
		StringBuilder sb = new StringBuilder();
		// The property value always uses "/" rather than File.separator, so its text is the same
		// on every platform.
		String separator = "/";
		sb.append("# Velocity resource path").append(CR);
		sb.append("file.resource.loader.path=.,..").append(separator);
		sb.append("webapps"       ).append(separator);
		sb.append(AppSchemaUtil.getWebappName(project)).append(separator);
		sb.append("WEB-INF"       ).append(separator);
		sb.append("workflow-definitions").append(CR);
		return sb.toString();
	}
}
