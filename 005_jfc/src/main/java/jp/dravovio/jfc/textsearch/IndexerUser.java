/*
 * Holds a user id and optional group ids that Indexer.isOwnerOk matches against a document's owner
 * fields. The group array is copied on construction and on every read, so callers cannot alter the
 * stored ids.
 */
package jp.dravovio.jfc.textsearch;

import java.util.Arrays;

/**
 * 検索ユーザー（ユーザーID、グループID）を表す情報です。<br />
 * インデックスのフィルタリングを行う場合は、この情報をもって対象ユーザーの所持情報を識別します。
 */
public class IndexerUser {

    private String userid;
    private int [] groupid;

    public IndexerUser(String userid, int [] groupid) {
        this.userid = userid;
        // A null array leaves groupid null, so checkGroupid is false and no group condition
        // applies.
        if (groupid!=null) {
            this.groupid = groupid.clone();
        }
    }

    public String getUserid() {
        return userid;
    }

    public boolean checkGroupid() {
        return groupid!=null;
    }

    public int [] getGroupid() {
        return groupid==null?null:groupid.clone();
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<IndexerUser ");
        sb.append("userid=\"");
        sb.append(userid);
        sb.append("\" groupid=\"");
        if (checkGroupid()) {
            sb.append(Arrays.toString(getGroupid()));
        }
        sb.append("\"/>");
        return sb.toString();
    }
}
