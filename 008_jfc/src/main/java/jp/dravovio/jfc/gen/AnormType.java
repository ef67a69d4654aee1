package jp.dravovio.jfc.gen;

/**
 * The remote-access library of an anormlib entry (AnormManagerGenerator.getAnormType): "json",
 * "rmi" (R5) or "horb" (R4).
 */
public enum AnormType {
    JSONv1, R5, R4
}
