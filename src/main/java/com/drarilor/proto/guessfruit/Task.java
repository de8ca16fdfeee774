/*
 * Holds one task record made of six ints (id, cid, totalTimes, currentTimes, nextID, gift) and
 * four strings. Accessors copy values in and out with no checks. toString prints all ten fields in
 * declaration order, with the strings quoted.
 */
package com.drarilor.proto.guessfruit;

//猜水果-任务
public class Task {
    private int id;
    private int cid;
    private String name;
    private String descOfTask;
    private String descOfAward;
    /**
     * No rule keeps currentTimes within 0 to totalTimes. For example, setCurrentTimes(7) with
     * totalTimes 5 is stored as 7.
     */
    private int totalTimes;
    private int currentTimes;
    private String resultDesc;
    /**
     * A plain int with no check that it matches another Task's id; 0 is also its unset default.
     */
    private int nextID;
    private int gift;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescOfTask() {
        return descOfTask;
    }

    public void setDescOfTask(String descOfTask) {
        this.descOfTask = descOfTask;
    }

    public String getDescOfAward() {
        return descOfAward;
    }

    public void setDescOfAward(String descOfAward) {
        this.descOfAward = descOfAward;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getCurrentTimes() {
        return currentTimes;
    }

    /**
     * Overwrites the count rather than adding to it, so a caller that counts progress must read,
     * increment and set.
     */
    public void setCurrentTimes(int currentTimes) {
        this.currentTimes = currentTimes;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public int getNextID() {
        return nextID;
    }

    public void setNextID(int nextID) {
        this.nextID = nextID;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    @Override
    public String toString() {
        return "Task{" +
                "id=" + id +
                ", cid=" + cid +
                ", name='" + name + '\'' +
                ", descOfTask='" + descOfTask + '\'' +
                ", descOfAward='" + descOfAward + '\'' +
                ", totalTimes=" + totalTimes +
                ", currentTimes=" + currentTimes +
                ", resultDesc='" + resultDesc + '\'' +
                ", nextID=" + nextID +
                ", gift=" + gift +
                '}';
    }
}
