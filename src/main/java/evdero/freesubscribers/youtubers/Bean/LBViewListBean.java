/*
 * Serializable row pairing a user's id, name, task total and image, all as strings. Only the name
 * and the task total have getters; userId and userImage can be set but not read back.
 */
package evdero.freesubscribers.youtubers.Bean;

import java.io.Serializable;

public class LBViewListBean implements Serializable {

    private String userId ;
    private String userName ;
    private String totalTask ;
    private String userImage ;

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    public String getUserName()
    {
        return userName;
    }

    public void setTotalTask(String totalTask)
    {
        this.totalTask = totalTask;
    }
    public String getTotalTask()
    {
        return totalTask;
    }

    public void setUserImage(String userImage)
    {
        this.userImage = userImage;
    }

}
