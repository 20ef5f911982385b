/*
 * Holds one person linked to the current user, stored by ORMLite as a table keyed on friendId. The
 * relation field uses the REL_ constants, and LoanInvest.getFrom switches on them to label where
 * an investment came from. Display names come from getRealName, which falls back to nick, and from
 * getRealNameLabel, which shortens realName.
 */
package com.beltarix.bolend.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * "好友"JavaBean
 */
@DatabaseTable
public class Friend implements Serializable {
    /**
     * Fixed so that Java serialization of Friend stays compatible; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 7671703288356653510L;

    /** "我" 和自己的关系 */
    public static final int REL_SELF = 0;
    /** 好友关系 */
    public static final int REL_FRIEND = 1;
    /**
     * REL_CONTACT is the value 2 that the relation field comment calls 通讯录; LoanInvest.getFrom
     * gives it the label 朋友, the same as REL_FRIEND.
     */
    public static final int REL_CONTACT = 2;
    /**
     * REL_DEGREE1, REL_DEGREE1OR2, REL_BLOCKED and REL_UNSET have no case in LoanInvest.getFrom,
     * so an investment with any of them gets an empty source label there.
     */
    public static final int REL_DEGREE1 = 10;
    public static final int REL_DEGREE2 = 11;
    /**
     * REL_SYSTEM_DEGREE2 and REL_DEGREE2 both map to 朋友的朋友 in LoanInvest.getFrom.
     */
    public static final int REL_SYSTEM_DEGREE2 = 20;
    public static final int REL_BLOCKED = -1;
    public static final int REL_UNSET = -2;
    public static final int REL_DEGREE1OR2 = 12;


    /**  用户好友Id，如果是REL_SELF，和userId相同 */
    @DatabaseField(id=true)
    private long friendId;
    @DatabaseField
    private long friendUId;
    @DatabaseField
    private int gender;
    /**与我的关系：0---自己；1--- 好友；2--通讯录*/
    @DatabaseField
    private int relation;

    private String lastName;
    /** 真实姓名 */
    @DatabaseField
    private String realName;
    /** 昵称 */
    @DatabaseField
    private String nick;
    /** 头像的URI */
    @DatabaseField
    private String headImgURI;
    @DatabaseField
    private int headImgVer;
    /** 电话号码 */
    @DatabaseField
    private String phone;
    /** user的姓名的拼音 */
    @DatabaseField
    private String pinying;
    /** user姓名的第一个字母 */
    @DatabaseField
    private String letter;

    /** 姓名拼音   */
    public String getPinying (){ return  pinying; }
    public void setPinying(String pinying){this.pinying = pinying;}

    public String getLetter(){ return  letter; }
    public void setLetter(String letter){ this.letter = letter; }

    public long getFriendId() {
        return friendId;
    }

    /**
     * friendId is the ORMLite id column, so changing it on a stored object makes a later update or
     * delete address a different row.
     */
    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getFriendUId() {
        return friendUId;
    }

    public void setFriendUId(long friendUId) {
        this.friendUId = friendUId;
    }

    /** 用户真实姓名，没有就是用户名称*/
    public String getRealName() {
        // Never returns null: it gives realName if that is non-empty, else nick if that is
        // non-empty, else an empty string. For example, realName "" and nick "abc" give "abc".
        // TextUtils.isEmpty treats null and "" the same.
        return TextUtils.isEmpty(realName) ? (TextUtils.isEmpty(nick)? "" : nick): realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImgURI() {
        return headImgURI;
    }

    public void setHeadImgURI(String headImgURI) {
        this.headImgURI = headImgURI;
    }

    public int getHeadImgVer() {
        return headImgVer;
    }

    public void setHeadImgVer(int headImgVer) { this.headImgVer = headImgVer; }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {this.phone = phone;}

    /**
     * Uses realName alone, with no nick fallback. Null gives "" and a name of up to 5 chars is
     * returned as is. A longer name is cut to its first 5 chars plus "...", so a 7-char name
     * becomes 8 chars.
     */
    public String getRealNameLabel(){
        if(realName == null){
            return  "";
        }else {
           return  (realName.length() >5 ? (realName.substring(0,5) + "..."): realName);
        }
    }

}
