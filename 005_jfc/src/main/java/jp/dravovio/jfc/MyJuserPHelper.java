package jp.dravovio.jfc;

/**
 * The input-check modes that the juser hook code hands the user's presentation helper in the
 * request attribute "__helper_input_check_mode": UPDATE of the screens (a blank password then
 * keeps the stored one) and INSERT.
 */
public interface MyJuserPHelper extends IPresentationHelper {

    /** A new user: distinct from the screen modes of IPresentationHelper. */
    int INSERT = 5;
}
