/*
 * Holds one SOS contact as a mutable bean: its id, the owning user, and the contact's name,
 * relation and phone number, all as text. Nothing here checks the phone number; Util.isValidPhone
 * is the ten-digit check.
 */
package com.talriren;

/**
 * One SOS contact. Wire keys: sos_id, user_id, name, relation, phone_no.
 */
public class UserSOS {

    private String sosId;
    private String userId;
    private String name;
    private String relation;
    private String phoneNo;

    public String getSosId() {
        return sosId;
    }

    public void setSosId(String sosId) {
        this.sosId = sosId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
