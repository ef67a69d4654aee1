/*
 * Lists the three model kinds: Master, Store and System.
 */
package jp.dravovio.jfc.tools.repository;

public enum ModelType {
    Master,
    Store,
    System
}
