/*
 * Plain holder for one contact row, filled and read only through its setters and getters, which
 * keep each value as given, null included.
 */
package com.fenrator.hhh.sidebarview;

/**
 * One contact row of the letter-indexed list; letters is its section ("A".."Z" or "#").
 */
public class SortModel {
    private String id;
    private String name;
    private String phone;
    private String url;
    private String job;
    /**
     * Must be set before sorting, since PinyinComparator calls equals on it; TitleItemDecoration
     * starts a new section wherever it differs from the previous row.
     */
    private String letters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
