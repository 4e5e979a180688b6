/*
 * Gathers the exact field names of the JSON exchanged with the server as string constants, grouped
 * by the request or response named in each block comment. As interface fields, every constant is
 * implicitly public, static and final, so all code that references the interface reads the same
 * string. Many groups reuse the same text, such as Id, Name, Description or Image, so a constant
 * only picks out a field inside the JSON object of its own group. Keys match by exact text, so
 * changing the case or spelling of a value changes which field is read.
 */
package com.prinotro.kihmarl.constants;

/**
 * Interface having tag constant for all Json responses
 */

public interface JsonTagConstants
{

    /**
     * Each value here is a compile-time constant, so it is copied into every class that uses it
     * when that class is compiled; changing a value takes effect only once those classes are
     * rebuilt.
     */
    String TOKEN = "CraftAR_Key";
    /*
     * Home url constants
     */

    String JSON_WEBPAGE_URL = "WapPageUrl";
    /**
     * Id and Name are generic keys that reappear under other groups, so the JSON object they are
     * read from decides what they mean.
     */
    String JSON_HOSPITALID = "Id";
    String JSON_HOSPITALNAME = "Name";
    /**
     * IsFreecall and IsTestcall keep a lower-case c, and because matching is by exact text, a key
     * spelled IsFreeCall would not be found.
     */
    String JSON_FREECALL = "IsFreecall";
    String JSON_TESTCALL = "IsTestcall";
    String JSON_MESSAGE = "Message";
    String JSON_DURATION = "Duration";

    /**
     * Holds the same text as JSON_LOCATIONS_LOC_NAME, so either constant reads the one
     * LocationName field.
     */
    String JSON_LOCATION = "LocationName";

    /**
     * UserId is also the key for insurance, medication and feedback data, so the key alone does
     * not tell those payloads apart.
     */
    String JSON_SIGNUP_USERID = "UserId";
    /**
     * TrackCode starts with a capital T, while JSON_PROFILE_TRACK_CODE holds trackCode, so the two
     * constants name different fields.
     */
    String JSON_SIGNUP_TRACKCODE = "TrackCode";

    /*
     *  aboutus url constants
     */

    String JSON_HOSPITAL_DESC = "Description";
    /**
     * Latitude and Longitude reappear with the same text in the location and developer groups.
     */
    String JSON_HOSPITAL_LAT = "Latitude";
    String JSON_HOSPITAL_LONG = "Longitude";
    String JSON_HOSPITAL_EMAIL = "Email";
    String JSON_HOSPITAL_ADDRESS = "Address";
    String JSON_HOSPITAL_PHONE_NUMBER = "PhoneNumber";

    /**
     * In this group the hospital id is read from AboutHospitalId, whereas JSON_HOSPITALID reads
     * the plain Id key.
     */
    String JSON_HOSPITAL_ID = "AboutHospitalId";

    String JSON_HOSPITAL_IMAGE = "Image";
    String JSON_HOSPITAL_WAITINGTIME = "WaitingTime";
    String JSON_HOSPITAL_LOCATIONS = "HospitalLocations";
    String JSON_HOSPITAL_DEPARTMENT = "DepartmentName";
    String JSON_HOSPITAL_FB_URL = "FacebookUrl";
    /**
     * GooglePlus carries no Url suffix, unlike its neighbours, and JSON_DEVELOPER_GPLUS_URL holds
     * the same text.
     */
    String JSON_HOSPITAL_GPLUS_URL = "GooglePlus";
    String JSON_HOSPITAL_TWITTER_URL = "TwitterUrl";
    String JSON_HOSPITAL_VIMEO = "Vimeo";
    String JSON_HOSPITAL_WEB_URL = "WebsiteUrl";

    /*
     * Hospital Location url Constants
     */

    String JSON_LOCATIONS_ID = "Id";
    /**
     * Address is shared with the hospital, doctor and emergency contact groups.
     */
    String JSON_LOCATIONS_ADDRESS = "Address";

    String JSON_LOCATIONS_LOC_NAME = "LocationName";
    String JSON_LOCATIONS_LAT = "Latitude";
    String JSON_LOCATIONS_LONG = "Longitude";

    /*
     * Doctors url constants
     */

    String JSON_DOCTOR_ID = "DoctorId";
    String JSON_DOCTOR_NAME = "DoctorName";
    String JSON_DOCTOR_DEPARTMENT_ID = "DepartmentId";
    String JSON_DOCTOR_DEPARTMENT_NAME = "DepartmentName";
    String JSON_DOCTOR_IMAGE = "Image";
    String JSON_DOCTOR_RATING = "Rating";
    /**
     * This and the next constant both hold Description, so code that uses either name reads the
     * same field.
     */
    String JSON_DOCTOR_DISCRPTION = "Description";
    String JSON_DOCTOR_DESCRIPTION = "Description";
    String JSON_DOCTOR_REFERRAL = "ReferralStatus";
    String JSON_DOCTOR_ADDRESS = "Address";
    String JSON_DOCTOR_APPT_TYPE = "AppointmentType";
    String JSON_DOCTOR_APPT_TYPE_ID = "AppointmentTypeId";
    String JSON_DOCTOR_CHILD_TYPE = "ChildType";
    String JSON_DOCTOR_COUNTRYID = "CountryId";
    String JSON_DOCTOR_COUNTRYNAME = "CountryName";
    String JSON_DOCTOR_CURRENCY = "Currency";
    String JSON_DOCTOR_FEES = "Fees";
    /**
     * Fees and FeesString are two distinct keys, so reading one never yields the other.
     */
    String JSON_DOCTOR_FEESSTRING = "FeesString";
    String JSON_DOCTOR_HOSPITALID = "HospitalId";
    String JSON_DOCTOR_HOSPITALNAME = "HospitalName";
    String JSON_DOCTOR_PHONENUMBER = "PhoneNumber";
    /**
     * DoctorImage is a separate key from the plain Image read through JSON_DOCTOR_IMAGE.
     */
    String JSON_DOCIMGE = "DoctorImage";

    /*
     * My Appointment JSON Constants
     */

    String JSON_APPOINMENT_APPT_ID = "AppointmentId";
    String JSON_APPOINMENT_DAY_ID = "DayId";
    String JSON_APPOINMENT_DOCTOR_ID = "DoctorId";
    String JSON_APPOINMENT_DEPARTMENT_ID = "DepartmentId";
    String JSON_APPOINMENT_DEPARTMENT_NAME = "DepartmentName";
    /**
     * In appointment data the doctor's name comes from the Doctor key, not the DoctorName key of
     * the doctor group.
     */
    String JSON_APPOINMENT_DOCTOR_NAME = "Doctor";
    /**
     * StartTime and EndTime have the same text as the schedule constants JSON_SCHEDULE_STARTTIME
     * and JSON_SCHEDULE_ENDTIME.
     */
    String JSON_APPOINMENT_START_TIME = "StartTime";
    String JSON_APPOINMENT_END_TIME = "EndTime";
    String JSON_APPOINMENT_TYPE = "Type";
    String JSON_APPOINMENT_COUNTRY_NAME = "CountryName";


    String JSON_APPOINMENT_APPOINMENT_AMOUNT = "Amount";
    /**
     * Same text as JSON_APPOINMENT_COUNTRY_NAME, so both constants read one CountryName field.
     */
    String JSON_APPOINMENT_APPOINMENT_COUNTRYNAME = "CountryName";
    String JSON_APPOINMENT_APPOINMENT_DATE = "AppointmentDate";
    /**
     * The DATEANDTIME constant reads PaymentDateTime, which is a separate key from
     * AppointmentDate.
     */
    String JSON_APPOINMENT_APPOINMENT_DATEANDTIME = "PaymentDateTime";
    String JSON_APPOINMENT_APPOINMENT_HOSPITALNAME = "HospitalName";
    String JSON_APPOINMENT_APPOINMENT_STATUS = "AppointmentStatus";
    String JSON_APPOINMENT_APPOINMENT_ORDERID = "OrderId";
    String JSON_APPOINMENT_APPOINMENT_PAYMENTID = "PaymentId";

    /**
     * Status is shared with the health condition, vaccination, developer, news feed and
     * notification groups.
     */
    String JSON_APPOINMENT_STATUS = "Status";

    /**
     * Department is a separate key from the DepartmentName read through
     * JSON_APPOINMENT_DEPARTMENT_NAME.
     */
    String JSON_APPOINMENT_DEPARTMENT = "Department";

    /**
     * Lower-case appointmentId differs from the AppointmentId of JSON_APPOINMENT_APPT_ID;
     * exact-text matching keeps them apart.
     */
    String JSON_APPOINMENTID = "appointmentId";
    String JSON_APPOINMENT_PATIENTRECORDID = "PatientRecordId";
    String JSON_APPOINMENT_APPOINMENT_REASON = "Reason";
    String JSON_APPOINMENT_APPOINMENT_PAYMENTSTATUS = "PaymentStatus";

    String JSON_DEPTHOSPITALNAME = "HospitalName";

    // DateTime Response
    String JSON_SCHEDULE_TIMEID = "Id";
    String JSON_SCHEDULE_DAYID = "DayId";
    String JSON_SCHEDULE_STARTTIME = "StartTime";
    String JSON_SCHEDULE_ENDTIME = "EndTime";
    /**
     * Time is a key of its own, distinct from StartTime and EndTime in the same schedule data.
     */
    String JSON_SCHEDULE_TIMESLOT = "Time";

    //BookConformation Response
    String JSON_SUCCESS = "Success";
    /**
     * Same text as JSON_MESSAGE, so both constants read one Message field.
     */
    String JSON_MESSAGE_TAG = "Message";


    /*
     * JSON_FIELDS for Departments Controller
     */

    String JSON_DEPART_ID = "DepartmentId";
    /**
     * DepartmentId and DepartmentName match the texts of the doctor and appointment department
     * constants.
     */
    String JSON_DEPART_NAME = "DepartmentName";

    /*
     * Hospital Insurance response Constants
     */

    String JSON_PROFILE_INSURANCEPROVIDER = "InsuranceProviderName";
    /**
     * Shares InsuranceProviderId with JSON_INSURANCE_PROVIDER_ID, yet the provider name is
     * InsuranceProviderName here and ProviderName in the provider details group.
     */
    String JSON_PROFILE_INSURANCEPROVIDERID = "InsuranceProviderId";

    /*
     * JSON fields for Insurance Provider details
     */

    String JSON_INSURANCE_PROVIDER_ID = "InsuranceProviderId";
    String JSON_INSURANCE_PROVIDER_NAME = "ProviderName";
    String JSON_INSURANCE_PROVIDER_CLASS = "Class";
    String JSON_INSURANCE_PROVIDER_COUNTRYID = "CountryId";
    String JSON_INSURANCE_PROVIDER_DISTANCE = "Distance";
    String JSON_INSURANCE_PROVIDER_HOSPITALID = "HospitalId";
    String JSON_INSURANCE_PROVIDER_IMAGE = "Image";
    /**
     * IsActive is also the key of CUISINES_ISACTIVE and JSON_CROWD_STATUS.
     */
    String JSON_INSURANCE_PROVIDER_ISACTIVE = "IsActive";
    String JSON_INSURANCE_PROVIDER_PHONENUMBER = "PhoneNumber";
    String JSON_INSURANCE_PROVIDER_TYPE = "Type";


    /*
     * JSON FIELDS FOR APPOINMENT DATE RESPONSE
     */

    String JSON_DATA = "data";



    /*
     * JSON FIELD FOR SECOND OPINION RESPONSE
     */

    String JSON_SECONID = "SecondOpinionId";

    /*
     * JSON fields for SECOND OPINION GET REQUEST
     */

    String JSON_SERACHID = "Id";
    /**
     * Id, Name and Type here have the same text as keys in many other groups.
     */
    String JSON_SEARCHNAME = "Name";
    String JSON_SEARCHTYPE = "Type";

    /*
     * JSON fields for live consult Response
     */

    String JSON_LIVE_PATIENTOPENTOK = "OpenTokPatienId";

    /*
     * JSON fields for Session Id and Token Id response
     */

    String JSON_LIVE_SESSION_SESSION_ID = "SessionId";
    String JSON_LIVE_SESSION_TOKEN_ID = "TokenId";
    String JSON_LIVE_SESSION_WEBTOKEN = "WebToken";

    /*
     * JSON fields For USER PROFILE DETAILS
     */

    String JSON_PROFILE_FIRST_NAME = "FirstName";
    String JSON_PROFILE_LAST_NAME = "LastName";
    String JSON_PROFILE_MIDDLE_NAME = "MiddleName";
    String JSON_PROFILE_MOBILE_NUMBER = "MobileNumber";
    String JSON_PROFILE_EMAIL_ID = "EmailId";
    String JSON_PROFILE_GENDER = "Gender";
    String JSON_PROFILE_DOB = "DateOfBirth";
    String JSON_PROFILE_COUNTRY_ID = "CountryId";
    /**
     * The profile's hospital id is read from the generic Id key.
     */
    String JSON_PROFILE_HOSPITAL_ID = "Id";
    String JSON_PROFILE_HEIGHT = "Height";
    String JSON_PROFILE_WEIGHT = "Weight";
    String JSON_PROFILE_BMI = "BMI";
    String JSON_PROFILE_NRIC = "NRIC";
    String JSON_PROFILE_PATIENT_RECORD_ID = "PatientRecordId";
    String JSON_PROFILE_PATIENT_RECORD_NUMBER = "PatientRecordNumber";
    /**
     * Lower-case trackCode is a different key from the TrackCode of JSON_SIGNUP_TRACKCODE.
     */
    String JSON_PROFILE_TRACK_CODE = "trackCode";
    String JSON_PROFILE_IMAGE = "Image";
    String JSON_PROFILE_USERTYPE = "UserTypeId";

    /*
     * JSON fields For Insurance DETAIL RESPONSE
     */

    String JSON_INSURANCE_ID = "InsuranceId";
    String JSON_INSURANCE_USERID = "UserId";
    String JSON_INSURANCE_PROVIDERNAME = "ProviderName";
    String JSON_INSURANCE_TYPE = "Type";
    String JSON_INSURANCE_CLASS = "Class";
    String JSON_INSURANCE_CARDNUMBER = "CardNumber";
    String JSON_INSURANCE_POLICYHOLDERNAME = "PolicyHolderName";
    String JSON_INSURANCE_SUMASSURED = "SumAssured";
    String JSON_INSURANCE_EXPIRATIONDATE = "ExpirationDate";
    String JSON_INSURANCE_APPROVALSTATUS = "ApprovalStatus";
    String JSON_INSURANCE_IMAGE = "Image";

    /*
     * JSON FIELDS For Medication Data detail RESPONSE
     */

    String JSON_MEDICATION_USER_ID = "UserId";
    String JSON_MEDICATION_QUANTITY = "Quantity";
    String JSON_MEDICATION_QUANTITYFORM = "QuantityForm";
    String JSON_MEDICATION_MEDICINESTRENGTHFORM = "MedicineStrengthForm";
    String JSON_MEDICATION_NAME = "MedicineName";
    String JSON_MEDICATION_STRENGTH = "MedicineStrength";
    String JSON_MEDICATION_STARTDATE = "StartDate";
    String JSON_MEDICATION_TAKING = "MedicineTaking";
    String JSON_MEDICATION_ILLNESS = "Illness";
    String JSON_MEDICATION_ENDDATE = "EndDate";
    String JSON_MEDICATION_LONGTERM = "LongTerm";
    String JSON_MEDICATION_WHEN = "MedicineWhen";
    String JSON_MEDICATION_INSTRUCTION = "GeneralInstruction";
    String JSON_MEDICATION_FORM = "MedicineForm";
    String JSON_MEDICATION_ID = "MedicationId";

    /*
     * JSON FIELDS for Icd10 GET request
     */

    String JSON_DRUGID = "DrugId";
    /**
     * Name here is the same generic key used by feedback, emergency contact and other groups.
     */
    String JSON_DRUGNAME = "Name";
    String JSON_DRUGVALUE = "Value";

    /*
     * JSON FIELDS for Feedback SUBMIT request
     */

    String JSON_FEEDBACK_USER_ID = "UserId";
    String JSON_FEEDBACK_NAME = "Name";
    String JSON_FEEDBACK_EMAIL = "Email";
    String JSON_FEEDBACK_PHONENUMBER = "PhoneNumber";
    String JSON_FEEDBACK_TYPE = "Type";
    String JSON_FEEDBACK_COMMENT = "Comment";
    /**
     * Message has the same text as JSON_MESSAGE and JSON_MESSAGE_TAG.
     */
    String JSON_FEEDBACK_MESSAGE = "Message";
    String JSON_FEEDBACK_TITLE = "Title";
    String JSON_FEEDBACK_CREATE_TIME = "CreateTime";
    /**
     * FeedBackId uses an upper-case B, and exact-text matching means a FeedbackId key would not
     * match.
     */
    String JSON_FEEDBACK_ID = "FeedBackId";

    /*
     * JSON FIELDS for Emergency Cotact
     */

    String JSON_EMERGENCY_NAME = "Name";
    String JSON_EMERGENCY_RELATION = "Relation";
    String JSON_EMERGENCY_HOMEPHONE = "HomePhone";
    String JSON_EMERGENCY_OFFICEPHONE = "OfficePhone";
    /**
     * MobileNumber matches JSON_PROFILE_MOBILE_NUMBER.
     */
    String JSON_EMERGENCY_MOBILE = "MobileNumber";
    String JSON_EMERGENCY_REMARKS = "Remarks";
    String JSON_EMERGENCY_ADDRESS = "Address";
    String JSON_EMERGENCY_PINCODE = "PinCode";
    String JSON_EMERGENCY_STREET = "Street";
    String JSON_EMERGENCY_CITY = "City";
    String JSON_EMERGENCY_STATE = "State";
    String JSON_EMERGENCY_ID = "EmergencyNumberId";

    /*
     * JSON FIELDS for Recommendation List
     */

    String JSON_SERVICEID = "ServiceId";
    String JSON_SERVICENAME = "ServiceName";
    String JSON_SERVICEIMAGE = "Image";
    /**
     * CountryId is shared with the doctor, insurance provider and profile groups.
     */
    String JSON_SERVICECONTRYID_COST = "CountryId";
    String JSON_SERVICEHOS_ID = "HospitalId";
    String JSON_SERVICEHOS_NAME = "HospitalName";
    String JSON_SERVICEHOS_COST = "Cost";
    String JSON_SERVICEDESCRIPTION = "Description";

    /*
     * JSON FIELDS for ORDER HISTORY LIST
     */

    String JSON_ORDERHISTORY_ID = "Id";
    String JSON_ORDERHISTORY_ITEM = "ItemName";
    String JSON_ORDERHISTORY_TOTALCOUNT = "TotalCount";
    String JSON_ORDERHISTORY_TOTALPRICE = "TotalPrice";
    String JSON_ORDERHISTORY_CREATED_DATE = "CreatedDate";
    /**
     * The value is IsCompleted, so the key text does not follow the constant's ISCOMPLETE ending.
     */
    String JSON_ORDERHISTORY_ISCOMPLETE = "IsCompleted";

    /*
     * JSON Fields For SYMTOM CHECKER DETAILS
     */

     String JSON_SYMTOMID = "id";
    /**
     * Lower-case id, category and name are distinct from the capitalised Id and Name used by other
     * groups.
     */
    String JSON_SYMTOMCATEGORY = "category";
    String JSON_SYMTOMNAME = "name";

    /*
     * JSON fields for TEST REPORT LIST
     */

    String JSON_TESTREPORT_ID = "TestResultId";
    String JSON_TESTREPORT_FILE = "FileNumber";
    String JSON_TESTREPORT_NAME = "TestName";
    String JSON_TESTREPORT_DATE = "Date";
    String JSON_TESTREPORT_NOTES = "Notes";
    String JSON_TESTREPORT_IMAGE = "Image";
    String JSON_TESTREPORT_RESULTS = "Result";
    /**
     * Result and ResultFiles are separate keys of one test report.
     */
    String JSON_TESTREPORT_RESULTSFILE = "ResultFiles";

    /*
     * JSON fields for OPENTOKBOX Constants
     */
    String JSON_OPENTOCKBOX = "API_KEY";

    /*
     * JSON fields for SURGERY LIST
     */

    String JSON_SURGERY_ID = "SurgeryId";
    String JSON_SURGERY_NAME = "SurgeryName";
    String JSON_SURGERY_DONEBY = "SurgeryDoneBy";
    String JSON_SURGERY_DATE = "SurgeryDate";
    String JSON_SURGERY_IMPLANTDEVICES = "ImplantsDevices";
    String JSON_SURGERY_NOTES = "SurgeryNotes";

    /*
     * JSON fields for ALLERGIES LIST
     */

    String JSON_ALLERGIES_ID = "AllergyId";
    String JSON_ALLERGIES_NAME = "AllergyName";
    /**
     * DiagnosedOn is shared with JSON_HEALTHCONDITION_DATE.
     */
    String JSON_ALLERGIES_DATE = "DiagnosedOn";
    String JSON_ALLERGIES_OCCURENCE = "Occurence";
    String JSON_ALLERGIES_TRIGGER = "TriggeredBy";
    String JSON_ALLERGIES_REACTION = "Reaction";
    String JSON_ALLERGIES_MEDICATION = "Medication";
    String JSON_ALLERGIES_NOTES = "AdditionalNotes";

    /*
     * JSON fields for HEALTH CONDITION LIST
     */

    String JSON_HEALTHCONDITION_ID = "ConditionId";
    String JSON_HEALTHCONDITION_NAME = "Name";
    String JSON_HEALTHCONDITION_DATE = "DiagnosedOn";
    String JSON_HEALTHCONDITION_STATUS = "Status";
    String JSON_HEALTHCONDITION_NOTE = "Notes";
    String JSON_HEALTHCONDITION_DOCTOR = "TreatedBy";

    /*
     * JSON fields for VACCINATION LIST
     */

    String JSON_VACCINE_ID = "VaccinationId";
    String JSON_VACCINE_DATE = "VaccinationDate";
    String JSON_VACCINE_NAME = "VaccinationName";
    String JSON_VACCINE_DESC = "Description";
    String JSON_VACCINE_TYPEID = "VaccinationTypeId";
    String JSON_VACCINE_FOR = "VaccinationFor";
    String JSON_VACCINE_NUM_MONTHS = "NumberOfMonths";
    String JSON_VACCINE_STATUS = "Status";
    String JSON_VACCINE_NOTES = "Notes";
    String JSON_VACCINE_DETAILS = "VaccinationDetails";
    String JSON_VACCINE_LOT = "LotNumber";

    /*
     * JSON fields for developer GET Request.
     */

    String JSON_DEVELOPER_ID   = "DeveloperId";
    /**
     * Name, Latitude, Longitude and Status reuse texts that other groups also use.
     */
    String JSON_DEVELOPER_NAME = "Name";
    String JSON_DEVELOPER_CONTACT_INFO = "ContactInfo";
    String JSON_DEVELOPER_LAT = "Latitude";
    String JSON_DEVELOPER_LONG = "Longitude";
    /**
     * About_Long and About_Short keep their underscores, as do API_KEY and restaurant_id;
     * exact-text matching needs them written this way.
     */
    String JSON_DEVELOPER_ABOUT_LONG = "About_Long";
    String JSON_DEVELOPER_ABOUT_SHORT = "About_Short";
    String JSON_DEVELOPER_STATUS = "Status";
    /**
     * FacebookUrl, TwitterUrl and GooglePlus match the hospital social link constants.
     */
    String JSON_DEVELOPER_FB_URL = "FacebookUrl";
    String JSON_DEVELOPER_TWITTER_URL = "TwitterUrl";
   String JSON_DEVELOPER_GPLUS_URL = "GooglePlus";

    /*
     * JSON Fields for Hospital Gallery
     */

    String JSON_GALLERY_ID = "GalleryId";
    String JSON_GALLERY_TITLE = "Title";
    /**
     * Url also serves as IMAGES_URL.
     */
    String JSON_GALLERY_IMAGE_URL = "Url";

    /*
     * JSON fields for Hospital Departments
     */

    String JSON_DEPARTMENT_ID = "Id";
    /**
     * Departments in this group use Id and Name, while the Departments Controller group uses
     * DepartmentId and DepartmentName.
     */
    String JSON_DEPARTMENT_NAME = "Name";
    String JSON_DEPARTMENT_DESCRIPTION = "Description";
    String JSON_DEPARTMENT_TYPE = "Type";
    String JSON_DEPARTMENT_IMAGE = "Image";

    // newsfeed Json Fields
    String JSON_FEED_ID ="FeedId";
    String JSON_FEED_TITLE="Title";
    String JSON_FEED_DESC="Description";
    String JSON_FEED_LIKE_COUNT="FeedLikeCount";
    String JSON_FEED_CREATED_DATE = "CreatedDate";
    String JSON_FEED_STATUS="Status";
    /**
     * likestatus is all lower case, while the crowd funding group uses LikeStatus, so the two are
     * separate keys.
     */
    String JSON_FEED_LIKE_STATUS="likestatus";
    /**
     * BannerImage is shared with JSON_CROWD_IMAGE.
     */
    String JSON_FEED_IMAGE ="BannerImage";
    /**
     * TotalLikeCount is a key of its own, separate from FeedLikeCount.
     */
    String JSON_FEED_TOTAL_LIKE_COUNT ="TotalLikeCount";

    // crowd funding Json Fields
    String JSON_CROWD_ID = "CrowdFundingId";
    String JSON_CROWD_TITLE = "Title";
    String JSON_CROWD_NAME = "Name";
    String JSON_CROWD_LIKE_COUNT = "CrowdFundingLikeCount";
    String JSON_CROWD_CREATED_DATE = "CreatedDate";
    String JSON_CROWD_IMAGE = "BannerImage";
    /**
     * The crowd status constant reads IsActive rather than Status.
     */
    String JSON_CROWD_STATUS = "IsActive";
    String JSON_CROWDLIKE_STATUS = "LikeStatus";
    String JSON_CROWDDESC = "Description";

    // Push notification JSON field
    String JSON_NOTIFICATION_ID = "NotificationId";
    String JSON_NOTIFICATION_TITLE = "Title";
    String JSON_NOTIFICATION_MESSAGE = "Message";
    String JSON_NOTIFICATION_TARGET_AUDIENCE = "TargetAudience";
    String JSON_NOTIFICATION_PUSHMESSAGE_TYPE_NAME = "PushMessageTypeName";
    String JSON_NOTIFICATION_CREATED_DATE = "CreatedDate";
    String JSON_NOTIFICATION_STATUS = "Status";
    String JSON_NOTIFICATION_TYPE = "NotificationType";
    String JSON_NOTIFICATION_IMAGE_URL = "ImageUrl";
    String JSON_NOTIFICATION_VIDEO_URL = "VideoUrl";

    /**
     * Lower-camel orderId differs from the OrderId of JSON_APPOINMENT_APPOINMENT_ORDERID.
     */
    String JSON_ORDERID = "orderId";

    /*
     * JSON fields for Cuisines
     */

    String CATID = "catId";
    String CUISINES_CUISINEID = "Id";
    String CUISINES_DESCRIPTION = "Description";
    String CUISINES_DISHCOUNT = "ProductCount";
    String CUISINES_IMAGES = "Images";
    /**
     * imageUrl has a capital U, while DISHES_IMAGEURL holds Imageurl, so each needs its own
     * constant.
     */
    String CUISINES_IMAGEURL = "imageUrl";
    String CUISINES_ISACTIVE = "IsActive";
    /**
     * A cuisine's restaurant id is read from ApplicationId, while dishes use restaurant_id.
     */
    String CUISINES_RESTAURANTID = "ApplicationId";
    String CUISINES_TITLE = "Title";

    /*
     * JSON fields for Dishes
     */

    String DISHES_CUISINEID = "CuisineId";
    String DISHES_CUISINENAME = "Cuisine";
    String DISHES_DESCRIPTION = "Description";
    /**
     * discount, proprice and prostckquantity are lower case, unlike most dish keys, and must be
     * used exactly so.
     */
    String DISHES_DISCOUNT = "discount";
    String DISHES_ID = "Id";
    String DISHES_IMAGES = "Images";
    String DISHES_IMAGEURL = "Imageurl";
    String DISHES_PRICE = "proprice";
    String DISHES_RATING = "Rating";
    String DISHES_RESTAURANT_ID = "restaurant_id";
    String DISHES_STOCK_QUANTITY = "prostckquantity";
    String DISHES_TERMS = "Terms";
    String DISHES_TITLE = "Title";

    /*
     * JSON fields for Images
     */

    String IMAGES_ID = "Id";
    /**
     * Id and Url repeat texts from other groups, such as JSON_GALLERY_IMAGE_URL, so they only mean
     * an image's fields inside image data.
     */
    String IMAGES_URL = "Url";

}
