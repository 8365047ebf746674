/*
 * Holds one bind history entry as three strings (name, time and description), each with a plain
 * getter and setter and no checks, so null or empty values pass through unchanged.
 */
package com.cylaza.mtalk.bind.model;

/**
 * 绑定记录
 */
public class BindHistoryBean {

    private String name;
    private String time;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
