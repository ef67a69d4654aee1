/*
 * Produces the single system information spec, with its filename and template taken from rman
 * keys. getParammap0 ignores its filename argument. It merges the project repository values, then
 * adds project attributes and Tomcat/JVM environment settings read from AppSchemaUtil. Only the
 * database name comes from the value map of ProjectProcessorResult, under the same key it is
 * stored under in the result.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.spec.ProcResult;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.result.ProjectProcessorResult;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

public class SystemInfoAggregator extends SpecAggregator {

    public String getSpecName() {
        return rman.getValue("ag.systeminfo.name");
    }

    public String getTemplateFilename() {
        return rman.getValue("ag.systeminfo.templatefile");
    }

    public String[] getSpecFilename() {
        return new String[] {rman.getValue("ag.systeminfo.filename")};
    }

    public String getJavaScriptFilename() {
        return rman.getValue("ag.systeminfo.jsfilename");
    }

    public ParamMap getParammap0(String filename) {
        ParamMap values = new ParamMap();

        // --- 各種情報設定 ---
        values.putAll(getProjectRepositories());

        // --- システム情報設定 ---
        Project project = AppSchemaUtil.getProject();
        // Both project and environment are dereferenced below without checks, so the schema must
        // provide them.
        Environment environment = AppSchemaUtil.getEnvironment();

        ProcResult result = ProjectProcessorResult.getInstance();
        Map<String,String> prjmap = result.getValueMap();

        values.put("project/@title", project.getTitle());
        values.put("project/@webappname", project.getWebappname());
        // Looked up by the exact path key; if the processor result has no such entry, null is
        // stored.
        values.put("project/environment/database/@database", prjmap.get("project/environment/database/@database"));
        
        values.put("project/tomcat/@tomcatdir", environment.getTomcatdir());
        values.put("project/tomcat/@tomcatpac", environment.getTomcatpac());
        values.put("project/tomcat/@mxmem", environment.getMxmem());
        values.put("project/tomcat/@msmem", environment.getMsmem());
        String rampercentage = "";
        // The RAM percentages arrive as Double and are written in string form, so 75.0 becomes
        // "75.0". When no value is set, an empty string is stored instead of null.
        Double rampercentagei = environment.getMaxRAMPercentageAsDouble();
        if (rampercentagei != null) {
        	rampercentage = rampercentagei.toString();
        }
        values.put("project/tomcat/@maxRAMPercentage", rampercentage);
        // Reset before reading the second percentage, so a missing initial value stays empty
        // instead of repeating the max value.
        rampercentage = "";
        rampercentagei = environment.getInitialRAMPercentageAsDouble();
        if (rampercentagei != null) {
        	rampercentage = rampercentagei.toString();
        }
        values.put("project/tomcat/@initialRAMPercentage", rampercentage);
        // The remaining JVM and port settings are passed through as the environment returns them,
        // with no defaults filled in.
        values.put("project/tomcat/@MaxPermSize", environment.getJvmMaxPermSize());
        values.put("project/tomcat/@tomcathttpport", environment.getTomcatHttpPort());
        values.put("project/tomcat/@tomcatajp13port", environment.getTomcatAJP13Port());
        values.put("project/tomcat/@tomcatserverport", environment.getTomcatServerPort());
        values.put("project/tomcat/@tomcatredirectport", environment.getTomcatRedirectPort());

        return values;
    }
}
