/*
 * A final permission type that adds only its own collection and text form to JFCBasePermission.
 * newPermissionCollection returns an anonymous JFCBasePermissionCollection whose createPermission
 * builds JFCAppPermission objects, so permissions the collection creates through it keep this
 * type. toString wraps the base text as [JFCAppPermission ... ].
 */
package jp.dravovio.jfc;

import java.security.PermissionCollection;

import org.apache.log4j.Logger;

public final class JFCAppPermission extends JFCBasePermission {

    private static final Logger logger = Logger.getLogger(JFCAppPermission.class);

    public JFCAppPermission(String name) {
        super(name);
    }

    public JFCAppPermission(String name, String actions) {
        super(name, actions);
    }

    @Override
    public PermissionCollection newPermissionCollection() {

        return new JFCBasePermissionCollection() {

            @Override
            protected JFCBasePermission createPermission(String name,
                                                         String actions) {
                return new JFCAppPermission(name, actions);
            }
        };

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[JFCAppPermission ");
        sb.append(super.toString());
        sb.append(" ]");

        return sb.toString();
    }
}
