/*
 * Gson fills these classes by field name, so each field has to keep its JSON key's exact spelling,
 * and a key missing from the reply leaves its field at null or 0. DataBean is Serializable so a
 * chip can travel in an intent extra, and setIs_claim lets the app mark a chip as claimed without
 * reloading the list.
 */
package com.brirorex.freechips.model;

import java.io.Serializable;
import java.util.List;

/**
 * The chips service's answer, parsed with Gson: {"data": [ {id, title, link, created_at,
 * claim_count, is_claim}, ... ]}.
 */
public class GetChipsModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String link;
        private String created_at;
        private String claim_count;
        /** 1 when this device has claimed the chip. */
        private int is_claim;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getClaim_count() {
            return claim_count;
        }

        public int getIs_claim() {
            return is_claim;
        }

        public void setIs_claim(int is_claim) {
            this.is_claim = is_claim;
        }
    }
}
