/*
 * Reports the outcome of saving a lost article: the nested LostIssueData carries two integer
 * results beneath the inherited ApiResponse fields.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;

/**
 * Reply of /api/lostArticle/saveArticle.
 */
public class LostIssueBean extends ApiResponse {

    private LostIssueData data;

    public LostIssueBean() {
    }

    public LostIssueData getData() {
        return data;
    }

    public void setData(LostIssueData data) {
        this.data = data;
    }

    /**
     * The drivers the article was pushed to, and the new article id.
     */
    public static class LostIssueData {

        /**
         * Primitive int, so an absent value reads as 0 and cannot be told apart from zero drivers
         * reached.
         */
        private int driverCount;
        /**
         * Also a primitive, so it reads 0 when the reply omits it, the same as the int default.
         */
        private int lostArticleId;

        public LostIssueData() {
        }

        public int getDriverCount() {
            return driverCount;
        }

        public void setDriverCount(int driverCount) {
            this.driverCount = driverCount;
        }

        public int getLostArticleId() {
            return lostArticleId;
        }

        public void setLostArticleId(int lostArticleId) {
            this.lostArticleId = lostArticleId;
        }
    }
}
