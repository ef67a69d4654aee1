/*
 * Gives generator code access to a database definition: its Hibernate dialect, the project that
 * contains it, and the ids of the store models assigned to it.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.filter.StoreModelFilter;
import jp.dravovio.jfc.gen.DbTypeManager;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Subdatabase;

/**
 * 
 * Adaptor of {@link Database}.
 */
public class DatabaseAdapter {

    protected Database database;

    public DatabaseAdapter(Database database) {
        this.database = database;
    }

    public Database getDatabase() {
        return this.database;
    }

    public String getDialect() {
        return DbTypeManager.getHibernateDialect(database);
    }

    /**
     * Collects, in filter order, the ids of store models whose subdatabase attribute exactly
     * equals this database's name. Returns an empty array when none match.
     */
    public String[] getModelIds() {
        Project project = getProject();

        Model[] storeModels = new StoreModelFilter().filter(project
                .rGetRNodes());

        List<String> list = new ArrayList<String>();
        for (Model storeModel : storeModels) {
            if (database.getName().equals(storeModel.getSubdatabase())) {
                list.add(storeModel.getId());
            }
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Climbs the node tree from the database to its parent, takes one more step when that parent
     * is a Subdatabase, and casts the next parent to Project. Returns null when no database was
     * given.
     */
    public Project getProject() {
        if (database == null)
            return null;

        IRNode irNode = database.rGetParentRNode();
        if (irNode instanceof Subdatabase) {
            irNode = irNode.rGetParentRNode();
        }

        return (Project) irNode.rGetParentRNode();
    }

}
