/*
 * Wraps one user entity and answers user queries from it: the name and the only user ID are its
 * userid, and group and find go through ElementUtils with the application context. Equality and
 * hash follow Juser's own equals and hashCode.
 */
package jp.dravovio.jfc.core.group;

import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.model.juser.Juser;

import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;

public class SingleUserElement implements UserElement {

    private ApplicationContext appctx;
    private Juser juser;

    /**
     * @param appctx BeanFactory
     * @param juser ユーザエンティティ
     */
    public SingleUserElement(ApplicationContext appctx, Juser juser) {
        this.appctx = appctx;
        // Fails with IllegalArgumentException on null, so the other methods can call juser without
        // a null check.
        Assert.notNull(juser, "juser cannot be null");
        this.juser = juser;
    }

    public Juser getJuser() {
        return juser;
    }

    @Override
    public GroupElement group() {
        // The group comes from the user's group ID as an Integer.
        return ElementUtils.getGroupElement(appctx, juser.getJgroupidAsInteger());
    }

    @Override
    public String name() {
        return juser.getUserid();
    }

    @Override
    public String[] userid() {
        return new String[] { juser.getUserid() };
    }


    @Override
    public UserElement find(By... bys) {
        // Passes the caller's criteria plus a user-ID criterion for this user, built by the
        // project's ArrayUtils.
        return ElementUtils.getUserElement(appctx,
                                ArrayUtils.add(bys, By.userid(userid())));
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + juser.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        SingleUserElement other = (SingleUserElement) obj;

        if (!juser.equals(other.juser)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "SingleUserElement [juser=" + juser + "]";
    }

}
