/*
 * Lets a component receive the RepositoryManager it should read settings from.
 */
package jp.dravovio.jfc.tools.repository;

/**
 *  RepositoryManagerをセットするインターフェース
 *
 */
public interface RepositoryProcessor {

   void setRepositoryManager(RepositoryManager repman);

}
