package jp.dravovio.jfc.menu;

/**
 * The base of the visitors that URVisitor walks a menu tree with, such as CreateMyMenu: each
 * gives its own enter and leave for every node type of IRVisitor.
 */
public abstract class RVisitorBase implements IRVisitor {
}
