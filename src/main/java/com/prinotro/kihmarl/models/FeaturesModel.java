/*
 * Holds six section flags as strings, each set and read unchanged through its own getter and
 * setter; being Serializable, the set of flags can travel whole in an Intent extra.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * The "healthprofile" flags of the IsActive reply: "1" when the patient has data in that section.
 */
public class FeaturesModel implements Serializable {
    /**
     * The flags are text, not booleans: testing them as "1".equals(flag) gives false for a null
     * flag, where flag.equals("1") would throw a NullPointerException.
     */
    private String healthConditions;
    private String allergies;
    private String vaccinations;
    private String surgery;
    private String healthRecords;
    private String bloodPressure;

    public String getHealthConditions() {
        return healthConditions;
    }

    public void setHealthConditions(String healthConditions) {
        this.healthConditions = healthConditions;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getVaccinations() {
        return vaccinations;
    }

    public void setVaccinations(String vaccinations) {
        this.vaccinations = vaccinations;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public String getHealthRecords() {
        return healthRecords;
    }

    public void setHealthRecords(String healthRecords) {
        this.healthRecords = healthRecords;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }
}
