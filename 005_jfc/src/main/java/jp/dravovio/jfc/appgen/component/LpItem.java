/*
 * Common view of a presentation item for templates: its name, class, getter and whether it has
 * children.
 */
package jp.dravovio.jfc.appgen.component;

/**
 * presentationモデルの項目を提供するインターフェース。
 */
public interface LpItem {

    String getName();

    String getClassName();

    String getterAsObject();

    boolean getHasChild();

}
