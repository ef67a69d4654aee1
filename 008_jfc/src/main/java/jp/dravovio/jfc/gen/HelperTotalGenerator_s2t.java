/*
 * Reuses the list-helper generation of HelperListGenerator_s2l for the reference-list total case,
 * changing only the method name and the logger category.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 参照リストの場合
 */
public class HelperTotalGenerator_s2t extends HelperListGenerator_s2l {

    protected Logger logger = LogManager.getLogger(HelperTotalGenerator_s2t.class
            .getName());

    public HelperTotalGenerator_s2t(Project project, Model model) {
        super(project, model);
    }

    /**
     * Identifier "s2t" replaces the parent's method name.
     */
    public String getMethodName() {
        return "s2t";
    }

}
