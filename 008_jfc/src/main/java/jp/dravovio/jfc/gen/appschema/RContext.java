package jp.dravovio.jfc.gen.appschema;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * What the nodes of one document share: the URL it was read from, and its nodes by id, so that an
 * idref can be resolved to the node it names.
 */
public class RContext {

    private URL baseURL_;
    private final Map<String, IRNode> nodes_ = new HashMap<String, IRNode>();
    private int autoID_;

    public void setBaseURL(URL baseURL) {
        baseURL_ = baseURL;
    }

    public URL getBaseURL() {
        return baseURL_;
    }

    /** Registers the node under its id; a null id registers nothing. */
    public void setIRNode(String id, IRNode node) {
        if (id != null) {
            nodes_.put(id, node);
        }
    }

    /** The node registered under the id, or null. */
    public IRNode getIRNode(String id) {
        if (id == null) {
            return null;
        }
        return nodes_.get(id);
    }

    /** An id that no node of this context holds yet. */
    public String makeAutoID() {
        String id;
        do {
            id = "_auto" + (++autoID_);
        } while (nodes_.containsKey(id));
        return id;
    }
}
