/*
 * Holds a contest with its post count and hands the count back as a decimal string rather than an
 * int.
 */
package project.com.krak.model.result;

import java.io.Serializable;

import project.com.krak.model.db.Contest;

public class ContestInfo implements Serializable {
    private Contest contest;
    private int postsNumber;

    public Contest getContest() {
        return contest;
    }

    public String getPostsNumber() {
        return String.valueOf(postsNumber);
    }

}
