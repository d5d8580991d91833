package page;

/**
 * What a host passes to a detail page: the id and mId of the post to show.
 */
public class PageParams {
    public int id;
    public String mId;
}
