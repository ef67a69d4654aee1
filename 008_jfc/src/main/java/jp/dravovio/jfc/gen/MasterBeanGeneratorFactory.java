package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Chooses the master bean generator of a master model by its storage: "static" masters hold their
 * items in the schema, "jdbc" and "hibernate" masters read a table, and any other storage gives a
 * master without a database.
 */
public class MasterBeanGeneratorFactory implements IGeneratorFactory {

    public static MasterBeanGenerator create(Project project, Model model) {
        int storagetype = AppSchemaUtil.getStorageType(model.getStorage());
        if (storagetype == 3) {
            return new MasterBeanGenerator_static(project, model);
        } else if (storagetype == 0 || storagetype == 5) {
            return new MasterBeanGenerator_with_db(project, model);
        }
        return new MasterBeanGenerator_without_db(project, model);
    }
}
