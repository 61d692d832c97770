package project.com.krak.model.request;

/**
 *
 * Request for getting a list of people following or followed by a user
 */
public class FollowListRequest {
    /**
     * Id of the user being followed or followed by
     */
    private String id;
    /**
     * Paging pairs limit with skip: with a limit of 20, the third page uses skip 40.
     */
    private String type;
    private int limit;
    private int skip;

    public FollowListRequest(String id, String type, int limit, int skip) {
        this.id = id;
        this.type = type;
        this.limit = limit;
        this.skip = skip;
    }
}
