/*
 * Wraps an array of user entities and derives names, IDs and groups from each of them in array
 * order, passing the results with the application context to ElementUtils for group and find.
 * Equality and hash use the array's elements in order.
 */
package jp.dravovio.jfc.core.group;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.model.juser.Juser;

import org.springframework.context.ApplicationContext;

public class UserElementList implements UserElement {

    private ApplicationContext appctx;
    private Juser[] jusers;

    /**
     * @param appctx BeanFactory
     * @param jusers ユーザエンティティ
     */
    public UserElementList(ApplicationContext appctx, Juser[] jusers) {
        this.appctx = appctx;
        this.jusers = jusers;
    }

    public Juser[] getJuser() {
        // Returns the held array itself, not a copy.
        return jusers;
    }

    @Override
    public GroupElement group() {
        Integer[] jgroupids = Stream.of(jusers)
                .flatMap(juser -> Stream.of(juser.getJgroupidAsInteger())).toArray(Integer[]::new);
        return ElementUtils.getGroupElement(appctx, jgroupids);
    }

    @Override
    public String name() {
        // IDs are joined with "|", e.g. users a and b give "a|b"; no users give an empty string.
        return Stream.of(jusers).map(juser -> juser.getUserid()).collect(Collectors.joining("|"));
    }

    @Override
    public String[] userid() {
        return Stream.of(jusers).map(juser -> juser.getUserid()).toArray(String[]::new);
    }

    @Override
    public UserElement find(By... bys) {
        // The user-ID criterion carries all held IDs, added to the caller's criteria.
        return ElementUtils.getUserElement(appctx,
                                ArrayUtils.add(bys, By.userid(userid())));
    }

    @Override
    public int size() {
        return jusers.length;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(jusers);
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

        UserElementList other = (UserElementList) obj;

        if (!Arrays.equals(jusers, other.jusers)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "UserElementList [jusers=" + Arrays.toString(jusers) + "]";
    }
}
