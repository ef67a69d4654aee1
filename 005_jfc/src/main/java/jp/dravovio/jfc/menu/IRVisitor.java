/*
 * Paired enter and leave callbacks, one pair for each menu node type: Menubar, Menu, Img, Item and
 * Permission. enter returns a boolean, and CreateMyMenu overrides every pair to build a filtered
 * copy.
 */
package jp.dravovio.jfc.menu;

/**
 * メソッド名をオブジェクトのクラスとし、引数をオブジェクトとし、
 * ある構造のデータを再帰的にトレースするメソッドを提供します。
 * <li>このパターンはVisitorDesignPatternを元にしています。
 */
public interface IRVisitor {

    public boolean enter(Menubar visitable);
    public void leave(Menubar visitable);

    public boolean enter(Menu visitable);
    public void leave(Menu visitable);

    public boolean enter(Img visitable);
    public void leave(Img visitable);

    public boolean enter(Item visitable);
    public void leave(Item visitable);

    public boolean enter(Permission visitable);
    public void leave(Permission visitable);
}
