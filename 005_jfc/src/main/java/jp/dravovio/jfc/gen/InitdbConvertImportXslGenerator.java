/*
 * A variant of InitdbImportXslGenerator that writes under conf/convertimportxsl and matches
 * imported data on a modelitem's old name when one is set.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 変換用importXslのGenerator
 */
public class InitdbConvertImportXslGenerator extends InitdbImportXslGenerator {

    /**
     * Constructor
     * @param project
     */
    public InitdbConvertImportXslGenerator(Project project) {
        super(project);
    }

    public String getSubpackageName() {
        return "conf" + File.separator + "convertimportxsl" ;
    }
    
    //importの際のmodelitem名を返す(リネーム対応)
    protected String getTemplateMatch(Modelitem modelitem) {
        // A non-null old name takes precedence over the current name, so data stored under a
        // renamed item is still matched.
        String name = modelitem.getOldName();
        if (name != null) {
            return name;
        }
        return modelitem.getName();
    }

}
