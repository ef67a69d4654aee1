package jp.dravovio.jfc.gen.appschema;

/**
 * A node of the appschema tree: it knows its parent and its child nodes, and the context that
 * resolves ids for it.
 */
public interface IRNode {

    void rSetParentRNode(IRNode parentRNode);

    IRNode rGetParentRNode();

    IRNode[] rGetRNodes();

    void rSetRContext(RContext rContext);

    RContext rGetRContext();

    /** Its own context, or else the nearest one up the parents. */
    RContext rGetRContextResolved();
}
