/*
 * Describes one article for both the list and the detail views. Most fields are text ready to
 * show, and the reward is held twice, as the number gold and as the text goldStr, which nothing
 * here keeps in step.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * A lost or found article. lostDateStr is the list date, lostStr the detail time text.
 */
public class LostInfo {

    /**
     * Primitive int, so an absent id reads as 0.
     */
    private int id;
    private String title;
    private String lostDateStr;
    private String lostStr;
    /**
     * Numeric reward, 0 when absent; goldStr is separate text, so changing one does not update the
     * other.
     */
    private int gold;
    private String goldStr;
    private String name;
    private String content;
    private String pic;
    private String mobile;

    public LostInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLostDateStr() {
        return lostDateStr;
    }

    public void setLostDateStr(String lostDateStr) {
        this.lostDateStr = lostDateStr;
    }

    public String getLostStr() {
        return lostStr;
    }

    public void setLostStr(String lostStr) {
        this.lostStr = lostStr;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getGoldStr() {
        return goldStr;
    }

    public void setGoldStr(String goldStr) {
        this.goldStr = goldStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
