/*
 * Nodes that accept an IRVisitor on entry and on exit.
 */
package jp.dravovio.jfc.menu;

/**
 * 訪問者（IRVisitor）を受け入れるオブジェクトの基本メソッド群を定義します。
 */
public interface IRVisitable {
    public boolean enter(IRVisitor visitor);
    public void leave(IRVisitor visitor);
}
