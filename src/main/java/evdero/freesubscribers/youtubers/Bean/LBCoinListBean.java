/*
 * Serializable row pairing a user's id, name, coin total and image, all as strings. Only the name
 * and the coin total can be read back; userId and userImage have setters but no getters here.
 */
package evdero.freesubscribers.youtubers.Bean;

import java.io.Serializable;

public class LBCoinListBean implements Serializable {

    private String userId ;
    private String userName ;
    private String totalCoins ;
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

    public void setTotalCoins(String totalCoins)
    {
        this.totalCoins = totalCoins;
    }
    public String getTotalCoins()
    {
        return totalCoins;
    }

    public void setUserImage(String userImage)
    {
        this.userImage = userImage;
    }

}
