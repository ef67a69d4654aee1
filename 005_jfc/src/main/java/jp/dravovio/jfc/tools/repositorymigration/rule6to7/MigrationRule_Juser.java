/*
 * Migration rule that updates model item properties by item name. For userid, it marks the item as
 * the primary key in both the model and ref_model paths and clears type_ext. For passwdErrCount,
 * it sets the hidden, typeForShow and typeForShowList display flags and clears type_ext. Any other
 * item name leaves the properties unchanged.
 */
package jp.dravovio.jfc.tools.repositorymigration.rule6to7;

import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repositorymigration.MigrationRule;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public class MigrationRule_Juser implements MigrationRule {

	/**
	 * Static, so every instance shares it; its r.selector value is the flag value written in both
	 * branches.
	 */
	private static ResourceManager resourceManager = ResourceManagerFactory
			.getInstance("x2aj");

	public MigrationRule_Juser() {
	}

	public void process(Properties modelProp, Properties modelItemProp,
			String modelId, String itemName) {
		// A null itemName throws NullPointerException here.
		if (itemName.equals("userid")) {
			// model/modelitem/@primaryKey
			modelItemProp.setProperty(
					"model/modelitem/@primaryKey", resourceManager
							.getValue("r.selector"));
			modelItemProp.setProperty(
					"ref_model/modelitem/@primaryKey",
					resourceManager.getValue("r.selector"));
			// type_ext
			modelItemProp.setProperty(
					"presentation/displayitem/@type_ext", "");
		}
		// The two names differ, so at most one branch runs for a given item.
		if (itemName.equals("passwdErrCount")) {
			// hidden

			modelItemProp.setProperty(
					"presentation/displayitem/@hidden", resourceManager
							.getValue("r.selector"));
			// typeForShow=hidden

			modelItemProp.setProperty(
					"presentation/displayitem/@typeForShow=hidden",
					resourceManager.getValue("r.selector"));
			// typeForShowList=hidden

			modelItemProp.setProperty(
					"presentation/displayitem/@typeForShowList=hidden",
					resourceManager.getValue("r.selector"));
			// type_ext

			modelItemProp.setProperty(
					"presentation/displayitem/@type_ext", "");
		}
	}
}
