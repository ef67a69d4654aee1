/*
 * Declares one method returning a String for a subpackage name.
 */
package jp.dravovio.jfc.gen;

public interface IGenerateControllerBean {
    public String generateControllerBean(String subPackage);
    
}
