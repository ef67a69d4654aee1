package jp.dravovio.jfc;

/**
 * The operation that made a generation of a record (EntityHelper.saveAsGeneration's type, kept in
 * the generation model's JSHGOPERATIONTYPE): its insert, its values before and after an update,
 * its deletion.
 */
public final class GenerationType {

    public static final int INSERT = 1;
    public static final int BEFOREUPDATE = 2;
    public static final int AFTERUPDATE = 3;
    public static final int DELETE = 4;

    private GenerationType() {
    }
}
