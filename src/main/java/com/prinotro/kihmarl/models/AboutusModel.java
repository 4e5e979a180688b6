/*
 * Holds about-us details as plain strings, with one getter and setter each: city, state, country,
 * coordinates, logo, title, description, image URI, customer number and currency name.
 */
package com.prinotro.kihmarl.models;

/**
 * Serializable through ParentModel.
 */
public class AboutusModel extends ParentModel{
    /**
     * These fields have package access, so classes in this package can read or write them directly
     * and bypass the accessors.
     */
    String city,state,country,longtutude,latitude,logo,titile,description,imageuri,custmernmber,currencyname;

    public String getCurrencyname() {
        return currencyname;
    }

    public void setCurrencyname(String currencyname) {
        this.currencyname = currencyname;
    }

    public String getCustmernmber() {
        return custmernmber;
    }

    public void setCustmernmber(String custmernmber) {
        this.custmernmber = custmernmber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Longitude is stored under the spelling longtutude in both the field and its accessors.
     */
    public String getLongtutude() {
        return longtutude;
    }

    public void setLongtutude(String longtutude) {
        this.longtutude = longtutude;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The title, description and image accessors carry an m prefix that the other accessors lack,
     * so callers must use these exact names.
     */
    public String getmTitile() {
        return titile;
    }

    public void setmTitile(String titile) {
        this.titile = titile;
    }

    public String getmDescription() {
        return description;
    }

    public void setmDescription(String description) {
        this.description = description;
    }

    public String getmImageuri() {
        return imageuri;
    }

    public void setmImageuri(String imageuri) {
        this.imageuri = imageuri;
    }
}
