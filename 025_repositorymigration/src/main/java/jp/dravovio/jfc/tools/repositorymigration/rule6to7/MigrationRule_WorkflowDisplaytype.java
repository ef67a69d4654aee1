/*
 * Rewrites the workflow worker display type held in the model properties. When it equals the value
 * stored under a resource key, it is replaced with name; any other value is left unchanged.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MigrationRule_WorkflowDisplaytype implements MigrationRule {
	private static ResourceManager rman = ResourceManagerFactory.getInstance("repositorymigration");
	private static final Log logger = LogFactory.getLog(MigrationRule_WorkflowDisplaytype.class);

	public void process(Properties modelProp, Properties modelItemProp, String modelId, String itemName) {

		String disptype = modelProp.getProperty("presentation/workflow/worker/displaytype");
		// equals is called on the resource value, so a missing displaytype (null) just fails the
		// match.
		if (rman.getValue("rule.WorkflowDisplaytype.disptype").equals(disptype)) {
			modelProp.setProperty("presentation/workflow/worker/displaytype", "name");
		}
	}
}
