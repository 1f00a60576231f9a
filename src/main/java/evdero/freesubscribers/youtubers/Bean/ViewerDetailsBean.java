/*
 * Holds a user id together with a campaign's title, link and image link as Serializable plain
 * text. Each field stays null until its setter runs, and the setters store their argument as given
 * without checks.
 */
package evdero.freesubscribers.youtubers.Bean;

import java.io.Serializable;

public class ViewerDetailsBean implements Serializable {

    private String userId;
    private String campaignTitle ;
    private String campaignUrl ;
    private String campaignImageUrl ;

    public void setUserId(String id)
    {
        this.userId = id;
    }
    public String getUserId()
    {
        return userId;
    }

    public void setCampaignTitle(String title)
    {
        this.campaignTitle = title;
    }
    public String getCampaignTitle()
    {
        return campaignTitle;
    }

    public void setCampaignUrl(String url)
    {
        this.campaignUrl = url;
    }
    public String getCampaignUrl()
    {
        return campaignUrl;
    }

    public void setCampaignImageUrl(String url)
    {
        this.campaignImageUrl = url;
    }
    public String getCampaignImageUrl()
    {
        return campaignImageUrl;
    }



}
