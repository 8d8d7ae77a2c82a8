/*
 * Holds one delivery address and lets it travel through a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR ties the two together for the
 * framework. All fields are public and mirrored by getters and setters.
 */
package com.eldatix.gamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address.
 */
public class AddressRspModel implements Parcelable {

    public int id;
    public String name;
    public String tel;
    public String province;
    public String city;
    public String county;
    public String addressDetail;
    /**
     * Goes through the Parcel as a byte: true is written as 1, and any nonzero byte reads back as
     * true.
     */
    public boolean isDefault;

    public AddressRspModel() {
    }

    /**
     * Reads must match writeToParcel field by field: id first, then the six strings, then the
     * flag. Adding or moving a field in one method but not the other shifts every value after it.
     */
    protected AddressRspModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tel = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        addressDetail = in.readString();
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(addressDetail);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; the framework looks it up by this exact name to rebuild single
     * objects and arrays.
     */
    public static final Creator<AddressRspModel> CREATOR = new Creator<AddressRspModel>() {
        @Override
        public AddressRspModel createFromParcel(Parcel in) {
            return new AddressRspModel(in);
        }

        @Override
        public AddressRspModel[] newArray(int size) {
            return new AddressRspModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * The getter keeps the whole field name after the is prefix, which makes it isIsDefault.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
