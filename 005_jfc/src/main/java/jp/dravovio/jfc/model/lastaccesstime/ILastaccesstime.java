package jp.dravovio.jfc.model.lastaccesstime;

/**
 * 直近のアクセス時刻情報要素 インタフェース
 */
public interface ILastaccesstime {

/* ------------------------
 * Key
 * ------------------------*/
    /**
     * ユーザID
     */

    public int getJuserid();


    /**
     * ユーザID
     */
    public void setJuserid(final int juseridh);


/* ------------------------
 * time
 * ------------------------*/
    /**
     * 直近のアクセス時刻
     */

    public long getTime();


    /**
     * 直近のアクセス時刻
     */
    public void setTime(final long time);
}
