package jp.dravovio.jfc.gen;

import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * Base of the code parts that several helper generators share (HelperParts_setChildRelatedFkey):
 * the message bundle for the comments they write, and the line separator.
 */
public abstract class HelperParts implements ISourceVariable {

    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
}
