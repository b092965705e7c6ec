/*
 * Carries two lists of Commu_huati_Bean items, gambitList and myGambitList, each with its own
 * getter and setter and no link between them. The item type is a non-static inner class, so every
 * item holds a reference to an enclosing Commuhome_huati_Bean and is written out together with it
 * when serialized.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class Commuhome_huati_Bean implements Serializable {

    public List<Commu_huati_Bean> getMyGambitList() {
        return myGambitList;
    }

    public void setMyGambitList(List<Commu_huati_Bean> myGambitList) {
        this.myGambitList = myGambitList;
    }

    private List<Commu_huati_Bean> gambitList;


    public List<Commu_huati_Bean> getGambitList() {
        return gambitList;
    }

    public void setGambitList(List<Commu_huati_Bean> gambitList) {
        this.gambitList = gambitList;
    }

    private   List<Commu_huati_Bean> myGambitList;



    /**
     * Prints only gambitList; myGambitList is left out. An ArrayList's toString calls each item's
     * toString, so one item with gambitId 7 and nothing else set prints as
     * Commuhome_huati_Bean{gambitList=[Commu_huati_Bean{gambitId='7', postAbstract='null',
     * postBanner='null', postTitle='null'}]}.
     */
    @Override
    public String toString() {
        return "Commuhome_huati_Bean{" +
                "gambitList=" + gambitList +
                '}';
    }

    /**
     * Being an inner class, it must be created through an outer instance, as outer.new
     * Commu_huati_Bean().
     */
    public class Commu_huati_Bean implements Serializable {

        private String gambitId;
        private String postAbstract;
        private String postBanner;
        private String postTitle;

        public String getGambitId() {
            return gambitId;
        }

        public void setGambitId(String gambitId) {
            this.gambitId = gambitId;
        }

        public String getPostAbstract() {
            return postAbstract;
        }

        public void setPostAbstract(String postAbstract) {
            this.postAbstract = postAbstract;
        }

        public String getPostBanner() {
            return postBanner;
        }

        public void setPostBanner(String postBanner) {
            this.postBanner = postBanner;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        @Override
        public String toString() {
            return "Commu_huati_Bean{" +
                    "gambitId='" + gambitId + '\'' +
                    ", postAbstract='" + postAbstract + '\'' +
                    ", postBanner='" + postBanner + '\'' +
                    ", postTitle='" + postTitle + '\'' +
                    '}';
        }
    }

}
