/*
 * Holds three directory paths for workflow definition files in static fields that callers set and
 * read through static methods. The instance returned by getInstance carries no state of its own.
 * Reading the customize directory can rewrite the stored value.
 */
package jp.dravovio.jfc;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class WorkflowSettingUtil {

	public static final String DefaultFlowDefinitionOutputDirectory = "${DEPLOYHOME}/WEB-INF/workflow-definitions";
	public static final String DefaultFlowDefinitionCustomizeDirectory = "${DEPLOYHOME}/../../../customize/webpage/WEB-INF/workflow-definitions";
	public static final String DefaultParticipantDefinitionOutputDirectory = "${DEPLOYHOME}/WEB-INF/workflow-definitions";

	private static String _flowDefinitionOutputDirectory;
	private static String _flowDefinitionCustomizeDirectory;
	private static String _participantDefinitionOutputDirectory;
	private static WorkflowSettingUtil _instance = new WorkflowSettingUtil();

	private WorkflowSettingUtil() {
	}

	public static WorkflowSettingUtil getInstance() {
		return _instance;
	}

	public static void setFlowDefinitionOutputDirectory(
			String flowDefinitionOutputDirectory) {
		_flowDefinitionOutputDirectory = flowDefinitionOutputDirectory;
	}

	public static String getFlowDefinitionOutputDirectory() {
		return _flowDefinitionOutputDirectory;
	}

	public static void setFlowDefinitionCustomizeDirectory(String flowDefinitionCustomizeDirectory) {
		_flowDefinitionCustomizeDirectory = flowDefinitionCustomizeDirectory;
	}

	/**
	 * A non-blank path has '/customize/webpage/' replaced by '/customize/webapp/', and the result
	 * is kept only if the directory up to and including '/customize/webapp/' exists. For example,
	 * '/opt/x/customize/webpage/WEB-INF/workflow-definitions' becomes
	 * '/opt/x/customize/webapp/WEB-INF/workflow-definitions' when '/opt/x/customize/webapp/'
	 * exists. The static field is overwritten, so later calls return the rewritten path.
	 */
	public static String getFlowDefinitionCustomizeDirectory() {
		// switch to the customize/webapp directory when it exists
		if(StringUtils.isNotBlank(_flowDefinitionCustomizeDirectory)) {
			String designerPath = _flowDefinitionCustomizeDirectory.replace("/customize/webpage/", "/customize/webapp/");
			if(new File(StringUtils.substringBefore(designerPath, "/customize/webapp/") + "/customize/webapp/").exists()) {
				_flowDefinitionCustomizeDirectory = designerPath;
			}
		}
		return _flowDefinitionCustomizeDirectory;
	}
	
	public static void setParticipantDefinitionOutputDirectory(
			String participantDefinitionOutputDirectory) {
		_participantDefinitionOutputDirectory = participantDefinitionOutputDirectory;
	}

	public static String getParticipantDefinitionOutputDirectory() {
		return _participantDefinitionOutputDirectory;
	}

}
