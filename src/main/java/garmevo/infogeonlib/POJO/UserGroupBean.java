/*
 * Holds one leaderboard group's numeric id and its name; nothing is checked, so gid stays 0 and
 * groupName null until set.
 */
package garmevo.infogeonlib.POJO;

/**
 * A user group of the leaderboard.
 */
public class UserGroupBean {
    private int gid;
    private String groupName;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
