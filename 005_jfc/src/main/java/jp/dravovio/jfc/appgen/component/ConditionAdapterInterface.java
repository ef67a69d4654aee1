/*
 * Common type of condition adapters, telling whether an entry is a condition group.
 */
package jp.dravovio.jfc.appgen.component;

public interface ConditionAdapterInterface {

    public boolean isConditionGroup();
}
