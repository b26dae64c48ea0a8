/*
 * Collects server endpoint URLs and a retry timeout value, exposed both as public static fields
 * and through static getters. Most URLs are built by appending a service method name to constant.
 * All of them are computed once during class initialization, in declaration order, so reassigning
 * constant later changes none of them. Several differently named fields resolve to the same URL,
 * so callers may use either.
 */
package com.norrerio.vpshealth.Other;

public class DetailofAPIs {

    /**
     * This is a complete URL on its own, not derived from constant, so it differs from
     * GetHomeDetail further down, which is built on constant.
     */
    public static final String GetHomeDetailNew = "https://www.clinichub.example/api/GetHomeDetail";
    /**
     * 60 * 1000 = 60000. The field is package-private, so code outside this package reads it
     * through getRetrytimeout.
     */
    static final int retryTimeOUt = 60 * 1000;
    /**
     * This base is not final, but every field below copies its value when the class initializes. A
     * later reassignment only affects strings that are concatenated after that reassignment.
     */
    public static String constant = "https://services.clinichub.example/ClinicHubServices.asmx/";
    public static String Login = constant + "UserSignIn";
    public static String SignUp = constant + "UserSignUp";
    public static String VerifyUser1 = constant + "VerifyUser";
    public static String VerifyOTP1 = constant + "VerifyOTP";
    public static String GenerateOTP = constant + "GenerateOTPResetPassword";
    public static String ResendOTP = constant + "ReSendUserVerification";
    public static String ResetPassword = constant + "ResetPassword";
    public static String setBooking = constant + "SetBooking";
    public static String setInquiry = constant + "SetEnquiry";
    public static String setOpenInquiry = constant + "SetOpenEnquiry";
    public static String UploadMedical = constant + "UploadMedicalReport";
    public static String GetMedicalRecords = constant + "GetMedicalRecords";
    public static String MedicalRecordByDate = constant + "GetMedicalRecordsByDate";
    public static String UpdateProfile = constant + "UpdateUserProfile";
    public static String OrderHistory = constant + "GetBookingInfo";
    public static String UploadPic = constant + "setImageBooking";
    /**
     * Resolves to the same URL as UploadMedical; likewise, resetPasswordAPI equals ResetPassword,
     * and setOpenInquiry equals SetOpenEnquiry.
     */
    public static String UploadPic1 = constant + "UploadMedicalReport";
    public static String profileAPI = constant + "SearchUserByUserId";
    public static String resetPasswordAPI = constant + "ResetPassword";
    public static String resetChangePasswordAPI = constant + "ForgetResetPassword";
    public static String uploadProfilePic = constant + "UploadUserImage";
    public static String searchDoctor = constant + "GetSearchList";
    public static String updateCaption = constant + "UpdateCaptionBaseOnImageId";
    public static String VerifyNumber = constant + "UserVerifyByMobile";
    public static String logout = constant + "IsUserLoggedOut";
    public static String Subscription = constant + "getSubscription";
    public static String PopUpData = constant + "getIntroductoryMessage";


    /**
     * Each getter returns the field's current value, and the fields are public and non-final, so a
     * reassignment made elsewhere is visible through the getters.
     */
    public static String getOrderHistory() {
        return OrderHistory;
    }

    public static String getResetPasswordAPI() {
        return resetPasswordAPI;
    }

    public static String getProfileAPI() {
        return profileAPI;
    }

    public static String getUpdateProfile() {
        return UpdateProfile;
    }

    public static String getUploadPic() {
        return UploadPic;
    }

    public static String getUploadPic1() {
        return UploadPic1;
    }

    public static String getUploadProfilePic() {
        return uploadProfilePic;
    }

    public static String getSearchDoctor() {
        return searchDoctor;
    }

    public static String getUpdatedCaption() {
        return updateCaption;
    }

    public static String getResetChangePasswordAPI() {
        return resetChangePasswordAPI;
    }

    public static int getRetrytimeout() {
        return retryTimeOUt;
    }

    public static String getLogin() {
        return Login;
    }

    public static String getSetOpenInquiry() {
        return setOpenInquiry;
    }

    public static String getSetInquiry() {
        return setInquiry;
    }

    public static String getsetBooking() {
        return setBooking;
    }

    public static String getSignUp() {
        return SignUp;
    }

    public static String getVerifyUser() {
        return VerifyUser1;
    }

    public static String getVerifyOTP() {
        return VerifyOTP1;
    }

    public static String getGenerateOTP() {
        return GenerateOTP;
    }

    public static String getResendOTP() {
        return ResendOTP;
    }

    public static String getResetPassword() {
        return ResetPassword;
    }

    public static String getUploadMedical() {
        return UploadMedical;
    }

    public static String getMedicalRecords() {
        return GetMedicalRecords;
    }

    public static String getMedicalRecordByDate() {
        return MedicalRecordByDate;
    }

    /**
     * Returns MedicalRecord, which is declared further down. A method may refer to it before its
     * declaration, and the class has initialized it before any call runs, to the same URL as
     * GetMedicalRecords.
     */
    public static String getMedicalRecord() {
        return MedicalRecord;
    }

    /**
     * Unlike the URL fields, this constant and the similar ones below hold only a bare method name
     * without the constant prefix, for example "VerifyUser" instead of the full URL held in
     * VerifyUser1.
     */
    public static final String VerifyUser = "VerifyUser";

    public static String getVeriFyNumber() {
        return VerifyNumber;
    }

    public static final String UserSignUp = "UserSignUp";

    public static final String VerifyOTP = "VerifyOTP";

    public static final String GenerateOTPResetPassword = "GenerateOTPResetPassword";

    public static final String GetMedicalRecords1 = "GetMedicalRecords";
    /**
     * These four mutable URLs are read through the getters that follow.
     */
    public static String hospitallist = constant + "GetHospitalsList";
    public static String hospitalprofile = constant + "HospitalProfile";
    public static String servicelist = constant + "GetProcedureByHospitalId";
    public static String feedback = constant + "setUserFeedback";

    public static String getUserLogout() {
        return logout;
    }

    public static String getSubscription() {
        return Subscription;
    }

    public static String getPopUpData(){return PopUpData;}

    public static String getHospitalLIst() {
        return hospitallist;
    }

    public static String gethospitalProfile() {
        return hospitalprofile;
    }

    public static String getServiceList() {
        return servicelist;
    }

    public static String getFeedback() {
        return feedback;
    }

    /**
     * From here on the endpoints are final and, except MedicalRecord, have no getters, so callers
     * reference the fields directly.
     */
    public static final String SetAlbumSharing = constant + "SetAlbumSharing";
    public static final String SetMultipalImageSharing = constant + "SetMultipalImageSharing";
    public static final String DeleteMultipleImage = constant + "DeleteMultipleImage";
    public static final String DeleteMultipleAlbum = constant + "DeleteMultipleAlbum";

    public static final String RemoveAlbumSharing = constant + "RemoveAlbumSharing";

    public static final String IsAlbumCreated = constant + "IsAlbumCreated";

    public static final String MedicalRecord = constant + "GetMedicalRecords";

    /**
     * Built on constant, so it points to a different base URL than GetHomeDetailNew, even though
     * the method name is the same.
     */
    public static final String GetHomeDetail = constant + "GetHomeDetail";

    public static final String GetDoctorByNormalSpecialistNew = constant + "GetDoctorByNormalSpecialistNew";

    public static final String GetMedicalImageType = constant + "GetMedicalImageType";

    public static final String UploadRelationImageByRelationId = constant + "UploadRelationImageByRelationId";

    public static final String UploadUserRelationsImageByRelationId = constant + "UploadUserRelationsImageByRelationId";

    /**
     * Same URL as setOpenInquiry, but final.
     */
    public static final String SetOpenEnquiry = constant + "SetOpenEnquiry";

    public static final String SaveEnquiry = constant + "SaveEnquiry";

    public static final String SaveBooking = constant + "SaveBooking";

    public static final String UpdateUserProfileDetail = constant + "UpdateUserProfileDetail";

    public static final String GetHistory = constant + "GetHistory";

    public static final String UploadEnquiryImage = constant + "UploadEnquiryImage";

    public static final String GetLabTitle = constant + "GetLabTitle";

    public static final String GetEmergencyList = constant + "GetEmergencyList";

}
