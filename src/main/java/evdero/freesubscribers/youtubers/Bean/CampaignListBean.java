/*
 * Holds one campaign record as plain text fields, each with a matching setter and getter and no
 * validation or conversion. It implements Serializable so instances can be placed in a Bundle or
 * Intent extra, and every field stays null until its setter runs.
 */
package evdero.freesubscribers.youtubers.Bean;

import java.io.Serializable;

public class CampaignListBean implements Serializable {

    /**
     * campaignId and userId are independent strings; the bean never links them or checks them for
     * uniqueness.
     */
    private String campaignId ;
    private String userId;
    private String campaignTitle ;
    private String campaignUrl ;
    private String campaignImageUrl ;
    /**
     * Price, counts and the top/active flags are all held as String, so any arithmetic or
     * true/false test needs the caller to parse them, and null or non-numeric text is stored
     * unchanged.
     */
    private String campaignPrice ;
    private String campaignCount ;
    /**
     * Nothing keeps the completed count at or below campaignCount; each setter writes only its own
     * field.
     */
    private String campaignCompletedCount ;
    private String campaignType     ;
    private String campaignIsTop   ;
    private String campaignIsActive ;
    private String campaignUpdated  ;
    private String campaignCreated  ;

    public void setCampaignId(String id)
    {
        this.campaignId = id;
    }
    public String getCampaignId()
    {
        return campaignId;
    }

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

    public void setCampaignPrice(String price)
    {
        this.campaignPrice = price;
    }
    public String getCampaignPrice()
    {
        return campaignPrice;
    }

    public void setCampaignCount(String count)
    {
        this.campaignCount = count;
    }
    public String getCampaignCount()
    {
        return campaignCount;
    }

    public void setCampaignCompletedCount(String count)
    {
        this.campaignCompletedCount = count;
    }
    public String getCampaignCompletedCount()
    {
        return campaignCompletedCount;
    }

    public void setCampaignType(String type)
    {
        this.campaignType= type;
    }
    public String getCampaignType()
    {
        return campaignType;
    }

    public void setCampaignIsTop(String isTop)
    {
        this.campaignIsTop= isTop;
    }
    public String getCampaignIsTop()
    {
        return campaignIsTop;
    }

    public void setCampaignIsActive(String isActive)
    {
        this.campaignIsActive= isActive;
    }
    public String getCampaignIsActive()
    {
        return campaignIsActive;
    }

    public void setCampaignUpdated(String updated)
    {
        this.campaignUpdated= updated;
    }
    public String getCampaignUpdated()
    {
        return campaignUpdated;
    }

    /**
     * Despite the parameter name, the value is stored as campaignCreated and campaignUpdated is
     * left untouched.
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
