/*
 * Carries one page of message centre rows inside MessageWrap, together with the total count across
 * all pages.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.MessageInfo;

import java.util.List;

/**
 * Reply of /api/common/message: one page of messages.
 */
public class MessageBean extends ApiResponse {

    private MessageWrap data;

    public MessageBean() {
    }

    public MessageWrap getData() {
        return data;
    }

    public void setData(MessageWrap data) {
        this.data = data;
    }

    /**
     * One page (10 rows) and the total count.
     */
    public static class MessageWrap {

        private List<MessageInfo> list;
        /**
         * Total across all pages, a primitive that reads 0 when absent; at 10 rows a page, a count
         * of 23 means three pages of 10, 10 and 3 rows, so a caller can stop loading once the
         * fetched rows reach count.
         */
        private int count;

        public MessageWrap() {
        }

        public List<MessageInfo> getList() {
            return list;
        }

        public void setList(List<MessageInfo> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
