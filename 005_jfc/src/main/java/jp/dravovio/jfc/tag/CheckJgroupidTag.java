/*
 * A conditional tag whose check passes when the logged-on user belongs to a given group. The
 * single-group and group-list attributes are parsed into ints. check, which overrides the one
 * inherited from CheckUsernameTag, compares them against either the user's group ids or sub-group
 * ids, chosen by the subGroup attribute.
 */
package jp.dravovio.jfc.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;

import org.apache.log4j.Logger;

/**
 * ログオンしているユーザが指定したグループに所属しているかどうかチェックする.
 * <code><PRE>
 * &lt;jfc:jgroupid group="1" &gt;
 *	：
 * &lt;/jfc:jgroupid&gt;
 * </PRE></code>
 *
 */
public final class CheckJgroupidTag extends CheckUsernameTag {

	private static final Logger logger = Logger.getLogger(CheckJgroupidTag.class.getName());
    /**
     * 有効となるグループを保持するプロパティ.
     */
    private int group = Integer.MIN_VALUE;

    /**
     * 有効となるグループを保持するプロパティ.
     */
    private int[] groups;

    /**
     * サブグループの場合に真となるプロパティ.
     */
    private boolean isSubGroup = false;

    public CheckJgroupidTag() {
        super();
    }

    /**
     * 有効となるグループを保持するプロパティの参照を返す.
     *
     * @return 有効となるグループを保持するプロパティ
     */
    public int getGroup() {
        return group;
    }

    /**
     * 有効となるグループを保持するプロパティを設定する.
     *
     * @param group 有効となるグループを保持するプロパティ
     */
    public void setGroup(final int group) {
        this.group = group;
    }

    /**
     * 有効となるグループを保持するプロパティをセットする.
     *
     * @param groupText 有効となるグループを保持するプロパティ
     */
    public void setGroup(final String groupText) {
    	// Text that is not an integer is logged and stored as Integer.MIN_VALUE, which check
    	// treats as no single group being set.
    	int groupInt;
		try {
			groupInt = Integer.parseInt(groupText);
		} catch (NumberFormatException nfe) {
			logger.error(nfe);
			groupInt =  Integer.MIN_VALUE;
		}
        this.group = groupInt;
    }

    /**
     * 有効となるグループを保持するプロパティの参照を返す.
     *
     * @return 有効となるグループを保持するプロパティ
     */
    public int[] getGroups() {
        // Returns a copy so that callers cannot change the tag's array.
        if (groups != null) {
            return groups.clone();
        }

        return null;
    }

    /**
     * 有効となるグループを保持するプロパティを設定する.
     *
     * @param groups 有効となるグループを保持するプロパティ
     */
    public void setGroups(final int[] groups) {
        // A null argument leaves any earlier groups value in place.
        if (groups != null) {
            this.groups = groups.clone();
        }
    }

    /**
     * 有効となるグループを保持するプロパティをセットする.
     *
     * @param groupTexts 有効となるグループを保持するプロパティ
     */
    public void setGroups(final String[] groupTexts) {
        // Each text is parsed on its own; an unparseable one is logged and becomes
        // Integer.MIN_VALUE, and the remaining entries are still used.
        this.groups = new int[groupTexts.length];
        for (int i = 0; i < groupTexts.length; i++) {
			try {
				groups[i] = Integer.parseInt(groupTexts[i]);
			} catch (NumberFormatException nfe) {
				logger.error(nfe);
				groups[i] = Integer.MIN_VALUE;
			}
		}
    }

    /**
     * サブグループの場合に真となるプロパティを設定する.
     *
     * @param isSubGroup サブグループを使用する場合は真
     */
    public void setSubGroup(final String isSubGroup) {
        // Boolean.valueOf yields true only for "true" in any letter case; any other text,
        // including null, selects the main group ids.
        this.isSubGroup = Boolean.valueOf(isSubGroup);
    }

    /**
     * サブグループの場合に真となるプロパティを返す.
     *
     * @return サブグループの場合は真
     */
    public String getSubGroup() {
        return String.valueOf(isSubGroup);
    }

    @Override
    boolean check() {

        final HttpSession session = pageContext.getSession();
        final HttpServletRequest request = ((HttpServletRequest) pageContext.getRequest());
        final Object userObj = JFCUtils.getUserInSession(session, request);
        // Fails when the session holds no user object or the object is not a User.
        if (userObj == null || !(userObj instanceof User)) {
            return false;
        }

        int[] user_groupid;

        // subGroup chooses which id set is compared; the two sets are never combined.
        if (isSubGroup) {
            user_groupid = ((User)userObj).getSubGroupIds();
        } else {
            user_groupid = ((User)userObj).getGroupId();
        }

        // A user with no ids never matches, whatever group or groups hold.
        if (user_groupid == null || user_groupid.length == 0) {
            return false;
        }

        // Returns true on the first user id equal to group or to any entry of groups; user ids {3,
        // 5} with groups {7, 5} match at 5, and group is skipped while it holds Integer.MIN_VALUE.
        for (int i = 0; i < user_groupid.length; i++) {
            if (group != Integer.MIN_VALUE) {
                if (group == user_groupid[i]) {
                    return true;
                }
            }
            if (groups != null) {
                for (int j = 0; j < groups.length; j++) {
                    if (groups[j] == user_groupid[i]) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
