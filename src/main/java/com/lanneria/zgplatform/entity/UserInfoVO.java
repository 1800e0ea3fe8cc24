/*
 * Holds the current user's profile, login token, membership, address and staff links as one
 * mutable object that is filled from JSON and can be carried inside an Android Parcel. Gson fills
 * the annotated fields from upper-case keys such as TOKEN and USERID, while unannotated fields are
 * matched by their own field names. writeToParcel flattens the object, and CREATOR rebuilds it
 * through the protected Parcel constructor, so those two must read and write in exactly the same
 * order. Setters from setToken onward return this so calls can be chained, while the setters
 * declared before it return void.
 */
package com.lanneria.zgplatform.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 保存用户当前信息
 */
public class UserInfoVO implements Parcelable {



    private String MY_HOUSEKEEPER_ID;
    private String QW_STAFFID;
    private String TOPICUSERID;
    private String ENCRYPTION_QRCODE;

    public String getMY_HOUSEKEEPER_ID() {
        return MY_HOUSEKEEPER_ID;
    }

    public void setMY_HOUSEKEEPER_ID(String MY_HOUSEKEEPER_ID) {
        this.MY_HOUSEKEEPER_ID = MY_HOUSEKEEPER_ID;
    }

    public String getQW_STAFFID() {
        return QW_STAFFID;
    }

    public void setQW_STAFFID(String QW_STAFFID) {
        this.QW_STAFFID = QW_STAFFID;
    }

    public String getTOPICUSERID() {
        return TOPICUSERID;
    }

    public void setTOPICUSERID(String TOPICUSERID) {
        this.TOPICUSERID = TOPICUSERID;
    }

    public String getENCRYPTION_QRCODE() {
        return ENCRYPTION_QRCODE;
    }

    public void setENCRYPTION_QRCODE(String ENCRYPTION_QRCODE) {
        this.ENCRYPTION_QRCODE = ENCRYPTION_QRCODE;
    }

    /**
     * Gson fills this field from the key STAFFID rather than from the field name, so the Java name
     * can change without affecting parsing, but the annotation value cannot.
     */
    @SerializedName("STAFFID")
    private String StaffId;


    public String getStaffId() {
        return StaffId;
    }

    public void setStaffId(String staffId) {
        StaffId = staffId;
    }

    @SerializedName("STAFFUSERID")
    private String StaffUserid;

    public String getStaffUserid() {
        return StaffUserid;
    }

    public void setStaffUserid(String staffUserid) {
        StaffUserid = staffUserid;
    }

    /**
     * Derives the role from CustomerType alone: a value of 2 gives true, and any other value gives
     * false, including the 0 left when CUSTOMERTYPE is missing from the JSON.
     */
    public  boolean isHousekeeper(){
        return getCustomerType() == 2;
    }

    /**
     * Primitive int, so it holds 0 rather than null when the JSON omits the key; isHousekeeper
     * depends on this value.
     */
    @SerializedName("CUSTOMERTYPE")
    private int CustomerType;

    public int getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(int customerType) {
        CustomerType = customerType;
    }

    @SerializedName("TOKEN")
    private String Token;

    public String getToken() {
        return Token;
    }

    /**
     * From here on setters return this, allowing chains such as new
     * UserInfoVO().setToken(t).setUserId(5); the setters above this point return void and cannot
     * be chained.
     */
    public UserInfoVO setToken(String token) {
        Token = token;
        return this;
    }

    private int loginType;

    public int getLoginType() {
        return loginType;
    }

    public UserInfoVO setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * Stored as a primitive long, so a missing USERID key leaves 0 rather than null; it travels
     * through the Parcel with writeLong and readLong.
     */
    @SerializedName("USERID")
    private long UserId;
    public long getUserId() {
        return UserId;
    }

    public UserInfoVO setUserId(long userId) {
        UserId = userId;
        return this;
    }

    @SerializedName("NICKNAME")
    private String Nickname;

    public String getNickname() {
        return Nickname;
    }

    public UserInfoVO setNickname(String nickname) {
        Nickname = nickname;
        return this;
    }

    @SerializedName("HEADER_PHOTO")
    private String Head;

    public String getHead() {
        return Head;
    }

    public UserInfoVO setHead(String head) {
        Head = head;
        return this;
    }

    @SerializedName("REAL_NAME")
    private String Name;

    public String getName() {
        return Name;
    }

    public UserInfoVO setName(String name) {
        Name = name;
        return this;
    }

    @SerializedName("MOBILE")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public UserInfoVO setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @SerializedName("GENDER")
    private String Gender;

    public String getGender() {
        return Gender;
    }

    public UserInfoVO setGender(String gender) {
        Gender = gender;
        return this;
    }

    @SerializedName("EMAIL")
    private String Email;

    public String getEmail() {
        return Email;
    }

    public UserInfoVO setEmail(String email) {
        Email = email;
        return this;
    }

    @SerializedName("MEMBERENDTIME")
    private String MemberEndTime;

    public String getMemberEndTime() {
        return MemberEndTime;
    }

    public UserInfoVO setMemberEndTime(String memberEndTime) {
        MemberEndTime = memberEndTime;
        return this;
    }

    @SerializedName("CRM_CODE")
    private String MemberNo;
    public String getMemberNo() {
        return MemberNo;
    }

    public UserInfoVO setMemberNo(String memberNo) {
        MemberNo = memberNo;
        return this;
    }

    @SerializedName("CRM_USER_LEVEL")
    private String MemberLevel;
    public String getMemberLevel() {
        return MemberLevel;
    }

    public UserInfoVO setMemberLevel(String memberLevel) {
        MemberLevel = memberLevel;
        return this;
    }

    @SerializedName("MEMBERLEVELTEXT")
    private String MemberLevelText;
    public String getMemberLevelText() {
        return MemberLevelText;
    }

    public UserInfoVO setMemberLevelText(String memberLevelText) {
        MemberLevelText = memberLevelText;
        return this;
    }

    /**
     * Unannotated, so Gson matches it only by the exact spelling Intergral; it is parcelled as a
     * long right after MemberLevelText.
     */
    private long Intergral;
    public long getIntergral() {
        return Intergral;
    }
    public UserInfoVO setIntergral(long intergral) {
        Intergral = intergral;
        return this;
    }

    @SerializedName("PROVINCE")
    private String Province;
    public String getProvince() {
        return Province;
    }
    public UserInfoVO setProvince(String province) {
        Province = province;
        return this;
    }

    @SerializedName("CITY")
    private String City;
    public String getCity() {
        return City;
    }
    public UserInfoVO setCity(String city) {
        City = city;
        return this;
    }

    @SerializedName("DISTRICT")
    private String District;
    public String getDistrict() {
        return District;
    }
    public UserInfoVO setDistrict(String district) {
        District = district;
        return this;
    }

    @SerializedName("PROVINCEID")
    private String ProvinceId;
    public String getProvinceId() {
        return ProvinceId;
    }
    public UserInfoVO setProvinceId(String provinceId) {
        ProvinceId = provinceId;
        return this;
    }

    @SerializedName("CITYID")
    private String CityId;
    public String getCityId() {
        return CityId;
    }
    public UserInfoVO setCityId(String cityId) {
        CityId = cityId;
        return this;
    }

    @SerializedName("DISTRICTID")
    private String DistrictId;
    public String getDistrictId() {
        return DistrictId;
    }
    public UserInfoVO setDistrictId(String districtId) {
        DistrictId = districtId;
        return this;
    }

    @SerializedName("AREA")
    private String Area;

    public String getArea() {
        return Area;
    }

    public UserInfoVO setArea(String area) {
        Area = area;
        return this;
    }

    @SerializedName("DOB")
    private String Dob;

    public String getDob() {
        return Dob;
    }
    public UserInfoVO setDob(String dob) {
        Dob = dob;
        return this;
    }

    /**
     * QQ and Webchat have no annotation and are matched by their field names; both are parcelled
     * as strings right after Dob.
     */
    private String QQ;
    public String getQQ() {
        return QQ;
    }
    public UserInfoVO setQQ(String qq) {
        QQ = qq;
        return this;
    }

    private String Webchat;
    public String getWebchat() {
        return Webchat;
    }
    public UserInfoVO setWebchat(String webchat) {
        Webchat = webchat;
        return this;
    }


    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * explicit one keeps new UserInfoVO() available to callers and gives Gson a no-argument
     * constructor to use.
     */
    public UserInfoVO() {
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all 31 fields, Token included, in an order that differs from
        // both declaration order and Parcel order; a null string field prints as the text null.
        return "UserInfoVO{" +
                "Token='" + Token + '\'' +
                ", UserId=" + UserId +
                ", Name='" + Name + '\'' +
                ", Head='" + Head + '\'' +
                ", phone='" + phone + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Email='" + Email + '\'' +
                ", MemberNo='" + MemberNo + '\'' +
                ", MemberLevel='" + MemberLevel + '\'' +
                ", MemberLevelText='" + MemberLevelText + '\'' +
                ", MemberEndTime='" + MemberEndTime + '\'' +
                ", ProvinceId='" + ProvinceId + '\'' +
                ", CityId='" + CityId + '\'' +
                ", DistrictId='" + DistrictId + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", District='" + District + '\'' +
                ", Area='" + Area + '\'' +
                ", Dob='" + Dob + '\'' +
                ", CustomerType=" + CustomerType +
                ", StaffID='" + StaffId + '\'' +
                ", StaffUserid='" + StaffUserid + '\'' +
                ", MY_HOUSEKEEPER_ID='" + MY_HOUSEKEEPER_ID + '\'' +
                ", QW_STAFFID='" + QW_STAFFID + '\'' +
                ", TOPICUSERID='" + TOPICUSERID + '\'' +
                ", ENCRYPTION_QRCODE='" + ENCRYPTION_QRCODE + '\'' +
                ", loginType=" + loginType +
                ", Intergral=" + Intergral +
                ", QQ='" + QQ + '\'' +
                ", Webchat='" + Webchat + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object that would need a
     * flag here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 31 values: 27 strings, two ints (loginType, CustomerType) and two longs (UserId,
     * Intergral). A Parcel stores no field names, so the reader must consume the same types in the
     * same sequence. Swapping two lines here shifts every later value on the reading side, so a
     * new field has to be added at the same position in both this method and the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Token);
        dest.writeInt(this.loginType);
        dest.writeLong(this.UserId);
        dest.writeString(this.Nickname);
        dest.writeString(this.Head);
        dest.writeString(this.Name);
        dest.writeString(this.phone);
        dest.writeString(this.Gender);
        dest.writeString(this.Email);
        dest.writeString(this.MemberEndTime);
        dest.writeString(this.MemberNo);
        dest.writeString(this.MemberLevel);
        dest.writeString(this.MemberLevelText);
        dest.writeLong(this.Intergral);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.District);
        dest.writeString(this.ProvinceId);
        dest.writeString(this.CityId);
        dest.writeString(this.DistrictId);
        dest.writeString(this.Area);
        dest.writeString(this.Dob);
        dest.writeString(this.QQ);
        dest.writeString(this.Webchat);
        dest.writeInt(this.CustomerType);
        dest.writeString(this.StaffUserid);
        dest.writeString(this.MY_HOUSEKEEPER_ID);
        dest.writeString(this.QW_STAFFID);
        dest.writeString(this.TOPICUSERID);
        dest.writeString(this.ENCRYPTION_QRCODE);
        // StaffId is written last rather than next to StaffUserid, where it is declared, and the
        // Parcel constructor also reads it last; the two orders must stay identical.
        dest.writeString(this.StaffId);
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them.
     * For example, the third read is readLong into UserId because the third write was writeLong of
     * UserId.
     */
    protected UserInfoVO(Parcel in) {
        this.Token = in.readString();
        this.loginType = in.readInt();
        this.UserId = in.readLong();
        this.Nickname = in.readString();
        this.Head = in.readString();
        this.Name = in.readString();
        this.phone = in.readString();
        this.Gender = in.readString();
        this.Email = in.readString();
        this.MemberEndTime = in.readString();
        this.MemberNo = in.readString();
        this.MemberLevel = in.readString();
        this.MemberLevelText = in.readString();
        this.Intergral = in.readLong();
        this.Province = in.readString();
        this.City = in.readString();
        this.District = in.readString();
        this.ProvinceId = in.readString();
        this.CityId = in.readString();
        this.DistrictId = in.readString();
        this.Area = in.readString();
        this.Dob = in.readString();
        this.QQ = in.readString();
        this.Webchat = in.readString();
        this.CustomerType = in.readInt();
        this.StaffUserid = in.readString();
        this.MY_HOUSEKEEPER_ID = in.readString();
        this.QW_STAFFID = in.readString();
        this.TOPICUSERID = in.readString();
        this.ENCRYPTION_QRCODE = in.readString();
        this.StaffId = in.readString();
    }

    /**
     * Android needs this public static CREATOR to recreate UserInfoVO from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<UserInfoVO> CREATOR = new Parcelable.Creator<UserInfoVO>() {
        @Override
        public UserInfoVO createFromParcel(Parcel source) {
            return new UserInfoVO(source);
        }

        @Override
        public UserInfoVO[] newArray(int size) {
            return new UserInfoVO[size];
        }
    };
}
