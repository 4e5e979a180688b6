/*
 * Records one visit as mutable text fields covering contact details, visit identifiers, creator
 * details, clinical notes, a signature image value and a creation date, plus lists of
 * PrescriptionModel and InvestigationsModel objects. Each field has a getter and setter that store
 * and return values as given, with no validation. The lists are shared by reference rather than
 * copied.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitHistoryModel implements Serializable {
    /**
     * These fields have no access modifier, so other classes in this package can read or write
     * them directly and bypass the accessors; each starts as null.
     */
    String Name;
    String PhoneNumber;
    String Address;
    String LicenceNumber;
    String PatientVisitHistoryId;
    String PatientRecordId;
    String CreatedBy;
    String CreatedByName;
    String CreatedTypeId;
    String VisitPurpose;
    String PatientFindings;
    String Diagnosis;
    String SignatureImage;
    String Description;
    /**
     * The creation date is plain text, so sorting visits by date depends on the caller parsing it.
     */
    String CreatedDate;
    /**
     * Serializing this object writes both lists, and Java serialization of an ArrayList fails with
     * NotSerializableException if any element type is not Serializable.
     */
    ArrayList<PrescriptionModel> prescriptionModelArrayList;
    ArrayList<InvestigationsModel> investigationsModelArrayList;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // The field and the parameter differ only in case, and Java is case-sensitive, so this
        // assignment writes the field without needing this; the other setters follow the same
        // pattern.
        Name = name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLicenceNumber() {
        return LicenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        LicenceNumber = licenceNumber;
    }

    /**
     * Returns the stored list itself, so adding investigations to it changes this visit.
     */
    public ArrayList<InvestigationsModel> getInvestigationsModelArrayList() {
        return investigationsModelArrayList;
    }

    public void setInvestigationsModelArrayList(ArrayList<InvestigationsModel> investigationsModelArrayList) {
        this.investigationsModelArrayList = investigationsModelArrayList;
    }

    public ArrayList<PrescriptionModel> getPrescriptionModelArrayList() {
        return prescriptionModelArrayList;
    }

    public void setPrescriptionModelArrayList(ArrayList<PrescriptionModel> prescriptionModelArrayList) {
        this.prescriptionModelArrayList = prescriptionModelArrayList;
    }

    public String getPatientVisitHistoryId() {
        return PatientVisitHistoryId;
    }

    public void setPatientVisitHistoryId(String patientVisitHistoryId) {
        PatientVisitHistoryId = patientVisitHistoryId;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedTypeId() {
        return CreatedTypeId;
    }

    public void setCreatedTypeId(String createdTypeId) {
        CreatedTypeId = createdTypeId;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        VisitPurpose = visitPurpose;
    }

    public String getPatientFindings() {
        return PatientFindings;
    }

    public void setPatientFindings(String patientFindings) {
        PatientFindings = patientFindings;
    }

    public String getDiagnosis() {
        return Diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        Diagnosis = diagnosis;
    }

    public String getSignatureImage() {
        return SignatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        SignatureImage = signatureImage;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
