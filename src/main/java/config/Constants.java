package config;

/**
 * Constants shared by the screens.
 */
public class Constants {

    /** Root for post and collection requests. */
    public static final String POST_URL = Values.webApiRoot;
    /** Media type of the music lists. */
    public static final int MUSIC_TYPE = 1;
}
