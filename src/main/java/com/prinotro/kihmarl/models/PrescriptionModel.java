/*
 * Holds one medication entry as strings, including amounts paired with a unit ("Strength" with
 * "StrengthForm", "Quantity" with "QuantityForm"), a start and end date, and a long-term marker.
 * Each field has a plain getter and setter. Dates, amounts and the long-term marker are kept as
 * text and never parsed or checked against each other, so an end date before the start date is
 * accepted.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class PrescriptionModel implements Serializable {
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly without going through the setters.
     */
    String MedicationId;
    String UserId;
    String MedicineName;
    String Illness;
    String MedicineForm;
    String MedicineStrength;
    String MedicineStrengthForm;
    String MedicineTaking;
    String Quantity;
    String QuantityForm;
    String MedicineWhen;
    String StartDate;
    String EndDate;
    String LongTerm;
    String GeneralInstruction;

    public String getMedicationId() {
        return MedicationId;
    }

    /**
     * The parameter starts with a lowercase letter and the field with a capital, so the plain
     * assignment writes the field with no "this." needed; the other setters here follow the same
     * pattern.
     */
    public void setMedicationId(String medicationId) {
        MedicationId = medicationId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getMedicineName() {
        return MedicineName;
    }

    public void setMedicineName(String medicineName) {
        MedicineName = medicineName;
    }

    public String getIllness() {
        return Illness;
    }

    public void setIllness(String illness) {
        Illness = illness;
    }

    public String getMedicineForm() {
        return MedicineForm;
    }

    public void setMedicineForm(String medicineForm) {
        MedicineForm = medicineForm;
    }

    public String getMedicineStrength() {
        return MedicineStrength;
    }

    public void setMedicineStrength(String medicineStrength) {
        MedicineStrength = medicineStrength;
    }

    public String getMedicineTaking() {
        return MedicineTaking;
    }

    public void setMedicineTaking(String medicineTaking) {
        MedicineTaking = medicineTaking;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getMedicineWhen() {
        return MedicineWhen;
    }

    public void setMedicineWhen(String medicineWhen) {
        MedicineWhen = medicineWhen;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getLongTerm() {
        return LongTerm;
    }

    public void setLongTerm(String longTerm) {
        LongTerm = longTerm;
    }

    public String getGeneralInstruction() {
        return GeneralInstruction;
    }

    public void setGeneralInstruction(String generalInstruction) {
        GeneralInstruction = generalInstruction;
    }

    /**
     * Getter and setter for the unit that goes with MedicineStrength; they are defined apart from
     * the strength accessors but belong to the same pair.
     */
    public String getMedicineStrengthForm() {
        return MedicineStrengthForm;
    }

    public void setMedicineStrengthForm(String medicineStrengthForm) {
        MedicineStrengthForm = medicineStrengthForm;
    }

    public String getQuantityForm() {
        return QuantityForm;
    }

    public void setQuantityForm(String quantityForm) {
        QuantityForm = quantityForm;
    }
}
