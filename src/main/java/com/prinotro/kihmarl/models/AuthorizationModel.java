/*
 * Holds one authorization record as string fields: its id, status and creation date; provider and
 * patient identity; event category, type, certification type, POS and service type; diagnosis date
 * and code; delivery quantity and qualifier; review action; several ids; and a second-opinion
 * value. Each field has a getter and setter that only store and return the value, with no
 * validation or conversion. It implements Serializable directly rather than through ParentModel
 * and declares no serialVersionUID, so changing its members breaks deserializing instances written
 * earlier.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class AuthorizationModel implements Serializable {
    /**
     * authId and patientId are plain strings; nothing here checks that they are present or unique.
     */
    private String authId;
    private String patientId;
    private String authStatus;
    /**
     * Creation, birth and diagnosis dates are all free text; no date format is parsed or enforced.
     */
    private String authCreatedDate;
    /**
     * Provider and patient names are split into first and last name fields that the class never
     * joins, so any full name must be built by the caller.
     */
    private String providerFName;
    private String providerLName;
    /**
     * providerNPI is stored as text, so leading zeros or other characters are kept exactly as set.
     */
    private String providerNPI;
    private String providerOrgName;
    private String patientFName;
    private String patientLName;
    private String patientBirthDate;
    /**
     * The event fields (category, type, certification type, POS and service type) are independent
     * strings; none is derived from another.
     */
    private String eventcategory;
    private String eventType;
    private String eventCertificationType;
    private String eventPOS;
    private String diagnosisDate;
    private String diagnosisCode;
    /**
     * delivertQty is a string, not a number, and is kept as given along with its qualifier, so
     * parse it before any arithmetic.
     */
    private String delivertQty;
    private String delivertQtyQualifier;
    /**
     * reviewCertificationAction holds whatever text was set; no allowed values are checked.
     */
    private String reviewCertificationAction;
    /**
     * clientId, correlationId, companyId and tradingPartnerId are independent strings, and no
     * relation between them is enforced.
     */
    private String clientId;
    private String correlationId;
    private String companyId;
    private String tradingPartnerId;
    private String eventServiceType;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthCreatedDate() {
        return authCreatedDate;
    }

    public void setAuthCreatedDate(String authCreatedDate) {
        this.authCreatedDate = authCreatedDate;
    }

    public String getProviderFName() {
        return providerFName;
    }

    public void setProviderFName(String providerFName) {
        this.providerFName = providerFName;
    }

    public String getProviderLName() {
        return providerLName;
    }

    public void setProviderLName(String providerLName) {
        this.providerLName = providerLName;
    }

    public String getProviderNPI() {
        return providerNPI;
    }

    public void setProviderNPI(String providerNPI) {
        this.providerNPI = providerNPI;
    }

    public String getProviderOrgName() {
        return providerOrgName;
    }

    public void setProviderOrgName(String providerOrgName) {
        this.providerOrgName = providerOrgName;
    }

    public String getPatientFName() {
        return patientFName;
    }

    public void setPatientFName(String patientFName) {
        this.patientFName = patientFName;
    }

    public String getPatientLName() {
        return patientLName;
    }

    public void setPatientLName(String patientLName) {
        this.patientLName = patientLName;
    }

    public String getPatientBirthDate() {
        return patientBirthDate;
    }

    public void setPatientBirthDate(String patientBirthDate) {
        this.patientBirthDate = patientBirthDate;
    }

    public String getEventcategory() {
        return eventcategory;
    }

    public void setEventcategory(String eventcategory) {
        this.eventcategory = eventcategory;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventCertificationType() {
        return eventCertificationType;
    }

    public void setEventCertificationType(String eventCertificationType) {
        this.eventCertificationType = eventCertificationType;
    }

    public String getEventPOS() {
        return eventPOS;
    }

    public void setEventPOS(String eventPOS) {
        this.eventPOS = eventPOS;
    }

    public String getDiagnosisDate() {
        return diagnosisDate;
    }

    public void setDiagnosisDate(String diagnosisDate) {
        this.diagnosisDate = diagnosisDate;
    }

    public String getDiagnosisCode() {
        return diagnosisCode;
    }

    public void setDiagnosisCode(String diagnosisCode) {
        this.diagnosisCode = diagnosisCode;
    }

    public String getDelivertQty() {
        return delivertQty;
    }

    public void setDelivertQty(String delivertQty) {
        this.delivertQty = delivertQty;
    }

    public String getDelivertQtyQualifier() {
        return delivertQtyQualifier;
    }

    public void setDelivertQtyQualifier(String delivertQtyQualifier) {
        this.delivertQtyQualifier = delivertQtyQualifier;
    }

    public String getReviewCertificationAction() {
        return reviewCertificationAction;
    }

    public void setReviewCertificationAction(String reviewCertificationAction) {
        this.reviewCertificationAction = reviewCertificationAction;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTradingPartnerId() {
        return tradingPartnerId;
    }

    public void setTradingPartnerId(String tradingPartnerId) {
        this.tradingPartnerId = tradingPartnerId;
    }

    public String getEventServiceType() {
        return eventServiceType;
    }

    public void setEventServiceType(String eventServiceType) {
        this.eventServiceType = eventServiceType;
    }

    public String getSecondOpinion() {
        return secondOpinion;
    }

    public void setSecondOpinion(String secondOpinion) {
        this.secondOpinion = secondOpinion;
    }

    /**
     * secondOpinion is declared after its accessors, which Java permits because fields belong to
     * the whole class; its position changes nothing.
     */
    private String secondOpinion;

}
