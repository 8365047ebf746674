/*
 * A family-member record with id, relation name, face image URL, role type and a oneself flag; it
 * has no setters, so its fields are only filled by deserialisation.
 */
package com.cylaza.mtalk.family.model;

import java.io.Serializable;

/**
 * 家庭成员; Serializable because it travels as the "member" extra.
 */
public class FamilyMemberBean implements Serializable {

    private String id;
    private String relationName;
    private String faceUrl;
    private boolean oneself;
    private String roleType;

    public String getId() {
        return id;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isOneself() {
        return oneself;
    }

    public String getRoleType() {
        return roleType;
    }
}
