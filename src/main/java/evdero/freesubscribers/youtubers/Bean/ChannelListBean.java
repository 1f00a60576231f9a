/*
 * Serializable record of one campaign: id, title, URL, image URL, type, creation value and a
 * subscribe flag, all as strings. Being Serializable lets a whole record travel as an Intent
 * extra. Only id, title, URL and image URL have getters; type, creation value and the flag can be
 * set but not read back here.
 */
package evdero.freesubscribers.youtubers.Bean;

import java.io.Serializable;

public class ChannelListBean implements Serializable {

    private String campaignId ;
    private String campaignTitle ;
    private String campaignUrl ;
    private String campaignImageUrl ;
    private String campaignType ;
    private String campaignCreated ;
    private String isSubscribe ;

    public void setCampaignId(String campaignId)
    {
        this.campaignId = campaignId;
    }
    public String getCampaignId()
    {
        return campaignId;
    }

    public void setCampaignTitle(String campaignTitle)
    {
        this.campaignTitle = campaignTitle;
    }
    public String getCampaignTitle()
    {
        return campaignTitle;
    }

    public void setCampaignUrl(String campaignUrl)
    {
        this.campaignUrl = campaignUrl;
    }
    public String getCampaignUrl()
    {
        return campaignUrl;
    }

    public void setCampaignImageUrl(String campaignImageUrl)
    {
        this.campaignImageUrl = campaignImageUrl;
    }
    public String getCampaignImageUrl()
    {
        return campaignImageUrl;
    }

    public void setCampaignType(String campaignType)
    {
        this.campaignType = campaignType;
    }

    public void setCampaignCreated(String campaignCreated)
    {
        this.campaignCreated = campaignCreated;
    }

    /**
     * The flag is a String rather than a boolean, so whatever text the setter receives is stored
     * as given.
     */
    public void setIsSubscribe(String isSubscribe)
    {
        this.isSubscribe = isSubscribe;
    }

}
