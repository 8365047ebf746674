/*
 * Holds one relation option: its label, whether it can still be chosen, and its selection mark.
 */
package com.cylaza.mtalk.information.model;

/**
 * 与学生的关系. state false: already taken; relationType "2" chosen in the dialog, "1" not.
 */
public class RelationBean {

    private String desc;
    private boolean state;
    private String relationType;

    public String getDesc() {
        return desc;
    }

    public boolean isState() {
        return state;
    }

    public String getRelationType() {
        return relationType;
    }

    /**
     * The only setter, so the dialog's choice is the one field the app changes.
     */
    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
