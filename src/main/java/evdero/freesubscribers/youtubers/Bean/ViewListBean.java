/*
 * Holds a reduced campaign record of six text fields (id, title, link, image link, type and
 * creation value) with plain setters and getters and no checks. Like the fuller campaign bean it
 * is Serializable, and each field stays null until it is set.
 */
package evdero.freesubscribers.youtubers.Bean;

import java.io.Serializable;

public class ViewListBean implements Serializable {

    private String campaignId ;
    private String campaignTitle ;
    private String campaignUrl ;
    private String campaignImageUrl ;
    private String campaignType     ;
    private String campaignCreated  ;

    public void setCampaignId(String id)
    {
        this.campaignId = id;
    }
    public String getCampaignId()
    {
        return campaignId;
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

    public void setCampaignType(String type)
    {
        this.campaignType= type;
    }
    public String getCampaignType()
    {
        return campaignType;
    }

    /**
     * The argument is stored as campaignCreated; the parameter name does not refer to a separate
     * field.
     */
    public void setCampaignCreated(String updated)
    {
        this.campaignCreated= updated;
    }
    public String getCampaignCreated()
    {
        return campaignCreated;
    }
}
