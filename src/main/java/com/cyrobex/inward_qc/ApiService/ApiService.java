/*
 * Declares the app's HTTP contract for a Retrofit 1 RestAdapter, which builds an implementation of
 * this interface at runtime and turns each call into a request against the server's /api routes.
 * Every method returns void and takes a Callback last, so calls are asynchronous and the result
 * arrives later through success, or a RetrofitError through failure. Scalar arguments become URL
 * query parameters, @Body objects are serialized by the adapter's converter, and the login call
 * also sends one form field. The interface holds no state and enforces no order between calls.
 */
package com.cyrobex.inward_qc.ApiService;

import com.cyrobex.inward_qc.Model.AppUpdateBody;
import com.cyrobex.inward_qc.Model.AppUpdateResponse;
import com.cyrobex.inward_qc.Model.BodyQualityStatusEntry;
import com.cyrobex.inward_qc.Model.ChangePasswordResponse;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNList;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNSupplierList;
import com.cyrobex.inward_qc.Model.Inward_QC.Asn_List_Records;
import com.cyrobex.inward_qc.Model.Inward_QC.SubmitAsnList;
import com.cyrobex.inward_qc.Model.Inward_QC.ViewEntrieslist;
import com.cyrobex.inward_qc.Model.MainModel.AccountingResponse;
import com.cyrobex.inward_qc.Model.MainModel.ChildPartNo;
import com.cyrobex.inward_qc.Model.MainModel.CompanyList;
import com.cyrobex.inward_qc.Model.MainModel.ConcernInsertSendBody;
import com.cyrobex.inward_qc.Model.MainModel.ConcernPendingBody;
import com.cyrobex.inward_qc.Model.MainModel.ConnectionStringResponse;
import com.cyrobex.inward_qc.Model.MainModel.GetConsSubStations;
import com.cyrobex.inward_qc.Model.MainModel.GetItemStockforStore_pStrStoreCode;
import com.cyrobex.inward_qc.Model.MainModel.GetStoreList;
import com.cyrobex.inward_qc.Model.MainModel.ImageResponse;
import com.cyrobex.inward_qc.Model.MainModel.LoginResponse;
import com.cyrobex.inward_qc.Model.MainModel.SlectedCompanyList;
import com.cyrobex.inward_qc.Model.MainModel.ViewlistResponse;
import com.cyrobex.inward_qc.Model.RejectionReasons;
import com.cyrobex.inward_qc.Model.Shift;
import com.cyrobex.inward_qc.Model.ViewModel.AsssStations;
import com.cyrobex.inward_qc.Model.ViewModel.BodyParms;
import com.cyrobex.inward_qc.Model.ViewModel.GetAllAssyMachinesV1;
import com.cyrobex.inward_qc.Model.ViewModel.GetAssemblyLines;
import com.cyrobex.inward_qc.Model.ViewModel.GetMachineName;
import com.cyrobex.inward_qc.Model.ViewModel.GetPartDeatils;
import com.cyrobex.inward_qc.Model.ViewModel.SendBodyParamss;
import com.cyrobex.inward_qc.Model.ViewModel.SubStation;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Each path starts with a slash, as Retrofit 1 requires, and is resolved against the endpoint set
 * on the RestAdapter, so pointing the app at another server changes that endpoint, not these
 * paths.
 */
public interface ApiService {

    // The password goes in the form-encoded body, which servers and proxies don't log as they do URLs.
    @FormUrlEncoded
    @POST("/api/LogIn/Login")
    void postUserDetail(@Query("pstrUserCode") String pstrUserCode, @Field("pstrPassword") String pstrPassword, @Query("pstrDeviceId") String pstrDeviceId, Callback<LoginResponse> cb);

    /**
     * Takes no arguments, so the server returns its whole company list.
     */
    @GET("/api/SelectDate/SelectCompany")
    void getCompanyResponse(Callback<List<CompanyList>> cb);

    /**
     * Sites are narrowed to the company whose code is passed in pstrCoCode.
     */
    @GET("/api/SelectDate/SelectSite")
    void getSitesd(@Query("pstrCoCode") String pstrCoCode, Callback<List<SlectedCompanyList>> cb);

    @SuppressWarnings("DefaultFileTemplate")
    @GET("/api/SelectDate/SelectSiteV1")
    void SelectSiteV1(Callback<List<SlectedCompanyList>> cb);


    @GET("/api/SelectDate/SelectControl")
    void getAccounting(@Query("pstrSiteCode") String pstrSiteCode, Callback<List<AccountingResponse>> cb);

    /**
     * Company, site and record id all travel in the query string and no body is declared; pintPKId
     * is a primitive int, so it is always sent.
     */
    @POST("/api/SelectDate/SelectDateOk")
    void postCompanyResponse(@Query("pstrCoCode") String pstrCoCode , @Query("pstrSiteCode") String pstrSiteCode , @Query("pintPKId") int pintPKId ,   Callback<ConnectionStringResponse> cb);

    @GET("/api/MaterialInward/GetASNSupplierList")
    void GetASNSupplierList(Callback<List<ASNSupplierList>> cb);

    /**
     * The date is passed as a plain string, so its format is whatever the caller builds;
     * GetASNNoListV1 sends the same single parameter to its V1 route.
     */
    @GET("/api/MaterialInward/GetASNNoList")
    void GetASNNoList(@Query("pdtDate") String pdtDate , Callback<List<ASNList>> cb);

    /**
     * The ASN number is a String here, while MaterialInwardDTView sends it as an int.
     */
    @GET("/api/MaterialInward/GetItemsFromASN")
    void GetItemsFromASN(@Query("pIntASNNo") String pIntASNNo , Callback<List<Asn_List_Records>> cb);

    /**
     * Entry and MaterialInwardDTUpdate share the same argument shape, so the caller's choice of
     * method alone decides whether the server inserts or updates.
     */
    @POST("/api/MaterialInward/MaterialInwardDTEntry")
    void MaterialInwardDTEntry(@Query("pstrDeviceId") String pstrDeviceId , @Body SubmitAsnList submitAsnList, Callback<ConnectionStringResponse> cb);

    @POST("/api/MaterialInward/MaterialInwardDTUpdate")
    void MaterialInwardDTUpdate(@Query("pstrDeviceId") String pstrDeviceId , @Body SubmitAsnList submitAsnList, Callback<ConnectionStringResponse> cb);

    /**
     * Because pIntASNNo is a primitive int it is always included, so callers must pass some number
     * even when they mean to filter only by dates and party.
     */
    @GET("/api/MaterialInward/MaterialInwardDTView")
    void MaterialInwardDTView(@Query("pdtFromDate") String pdtFromDate , @Query("pdtToDate") String pdtToDate ,@Query("pstrPartyCode") String pstrPartyCode , @Query("pIntASNNo") int pIntASNNo , Callback<List<ViewEntrieslist>> cb);

    // Getshift
    @GET("/api/Supervisor/GetShift")
    void GetShift(Callback<List<Shift>> cb);

    /**
     * Items come from one store and are narrowed by the free-text pStrSearch, which Retrofit
     * URL-encodes as a query value.
     */
    @GET("/api/Quality/GetItems")
    void GetItems(@Query("pStrStoreCode") String pStrStoreCode , @Query("pStrSearch") String pStrSearch ,  Callback<List<GetPartDeatils>> cb);

           //  Rejection reasons
    @GET("/api/AssyProduction/GetRejectionReasons")
    void GetRejectionReasons(Callback<List<RejectionReasons>> cb);


    // Quality issue image
    @GET("/api/Maintenance/GetQualityIssueImage")
    void GetQualityIssueImage(@Query("pIntPKId") int pIntPKId,  Callback<ImageResponse> cb);

    // Change Password
    @POST("/api/LogIn/ChangePassword")
    void ChangePassword(@Body ChangePasswordResponse changePasswordBody, Callback<ConnectionStringResponse> cb);

    /**
     * Sends a date range and store code to the TipAlignment entry route and parses the reply as
     * ViewlistResponse items.
     */
    @GET("/api/TipAlignment/GetTipAlignmentEntry")
    void GetConsIssueEntry(  @Query("pDtFromDate") String pDtFromDate ,@Query("pDtToDate") String pDtToDate,@Query("pStrStoreCode") String pStrStoreCode,Callback<List<ViewlistResponse>> cb);

/**
 * The safety and housekeeping modules each have their own store-list route, yet both replies are
 * parsed into the same GetStoreList model.
 */
@GET("/api/SafetyCheckList/GetStoreList")
void getGetSafetyStoreList(Callback<List<GetStoreList>> cb);

    @GET("/api/HouseKeepingCheckList/GetStoreList")
    void getGetStoreList(Callback<List<GetStoreList>> cb);

    /**
     * Rights are looked up by module code and parsed as a list of ConnectionStringResponse.
     */
    @GET("/api/SelectDate/GetUserRights")
    void GetUserRights(@Query("pstrModuleCode") String pstrModuleCode, Callback<List<ConnectionStringResponse>> cb);


/**
 * Java picks between the two GetSubStations overloads by argument count; both call the same route,
 * but this one parses the reply as GetPartDeatils.
 */
@GET("/api/InternalIssues/GetSubStations")
    void GetSubStations(
        @Query("pStrStoreCode") String pStrStoreCode ,
        Callback<List<GetPartDeatils>> cb);

/**
 * Adds the item code and parses the same route's reply as GetAllAssyMachinesV1, so the server's
 * JSON must fit whichever model the chosen overload names.
 */
@GET("/api/InternalIssues/GetSubStations")
    void GetSubStations(@Query("pStrStoreCode") String pStrStoreCode , @Query("pStrItemCode") String pStrItemCode ,  Callback<List<GetAllAssyMachinesV1>> cb);

    @GET("/api/InternalIssues/GetItemStockforStore")
    void GetItemStockforStore(  @Query("pStrStoreCode") String pStrStoreCode ,Callback<List<GetItemStockforStore_pStrStoreCode>> cb);
    
    /**
     * Same route as GetItemStockforStore with a station code added; it carries a distinct name
     * rather than being an overload.
     */
    @GET("/api/InternalIssues/GetItemStockforStore")
    void GetItemStockforStore1(  @Query("pStrStoreCode") String pStrStoreCode , @Query("pStrStationCode") String pStrStationCode ,Callback<List<GetItemStockforStore_pStrStoreCode>> cb);

    @GET("/api/InternalIssues/GetConsSubStations")
    void GetConsSubStations(  @Query("pStrStoreCode") String pStrStoreCode ,Callback<List<GetConsSubStations>> cb);

    /**
     * The method shares its name with the ChildPartNo model and returns the bill-of-materials list
     * for one item code.
     */
    @GET("/api/Maintenance/GetBOMPlainList")
    void ChildPartNo(  @Query("pStrItemCode") String pStrItemCode ,   Callback<List<ChildPartNo>> cb);

    /**
     * Source and destination stores go in the query while the issue lines go in the serialized
     * BodyParms.
     */
    @POST("/api/InternalIssues/GenerateConsIssueEntry")

    void GenerateConsIssueEntry(  @Query("pStrSourceStore") String pStrSourceStore , @Query("pStrDestStore") String pStrDestStore,@Body BodyParms bodyParms, Callback<ConnectionStringResponse> cb);

    // Quality status insert send dc
    @POST("/api/Quality/QualityStatusEntry")
    void QualityStatusEntry(@Body BodyQualityStatusEntry qualityStatusBody, Callback<ConnectionStringResponse> cb);

    // Quality status pending
    @GET("/api/Quality/QualityStatusPendingForVerification")
    void QualityStatusPendingForVerification(@Query("pDtDate") String pDtDate ,@Query("pStrStoreCode") String pStrStoreCode, @Query("pIntShiftNo") int pIntShiftNo,@Query("pStrItemCode") String pStrItemCode, Callback<List<BodyQualityStatusEntry>> cb);

    /**
     * QualityStatusSelect and QualityStatus_Select send identical parameters to two distinct
     * routes, so only the method name decides which one is hit.
     */
    @GET("/api/Quality/QualityStatusSelect")
    void QualityStatusSelect(@Query("pDtDate") String pDtDate ,@Query("pStrStoreCode") String pStrStoreCode, @Query("pIntShiftNo") int pIntShiftNo,@Query("pStrItemCode") String pStrItemCode, Callback<List<BodyQualityStatusEntry>> cb);

    @GET("/api/Quality/QualityStatus_Select")
    void QualityStatus_Select(@Query("pDtDate") String pDtDate ,@Query("pStrStoreCode") String pStrStoreCode, @Query("pIntShiftNo") int pIntShiftNo,@Query("pStrItemCode") String pStrItemCode, Callback<List<BodyQualityStatusEntry>> cb);

    /**
     * Every value, the free-text remark included, travels in the query string rather than a body.
     */
    @POST("/api/Quality/QualityStatusVerify")
    void QualityStatusVerify(@Query("pDtDate") String pDtDate ,@Query("pStrStoreCode") String pStrStoreCode, @Query("pIntShiftNo") int pIntShiftNo,
                              @Query("pStrItemCode") String pStrItemCode, @Query("pStrRemark") String pStrRemark, Callback<ConnectionStringResponse> cb);

    @GET("/api/MaterialInward/GetASNNoListV1")
    void GetASNNoListV1(@Query("pdtDate") String pdtDate , Callback<List<ASNList>> cb);

    /**
     * Same parameter shape as GetItemsFromASN, sent to the V1 route.
     */
    @GET("/api/MaterialInward/GetItemsFromASNV1")
    void GetItemsFromASNV1(@Query("pIntASNNo") String pIntASNNo , Callback<List<Asn_List_Records>> cb);

@GET("/api/ChieselTest/GetStoreItems")
void GetStoreItems( @Query("pStrStoreCode") String pStrStoreCode, Callback<List<GetPartDeatils>> cb);

/**
 * pIntParentId selects which parent's assembly lines are returned.
 */
@GET("/api/ChieselTest/GetAssemblyLines")
void GetAssemblyLines( @Query("pIntParentId") int pIntParentId, Callback<List<GetAssemblyLines>> cb);

/**
 * The method name differs from its route: it calls GetOutputItems and parses the reply as
 * GetPartDeatils.
 */
@GET("/api/ChieselTest/GetOutputItems")
void GetPartDeatils( @Query("pStrStoreCode") String pStrStoreCode,Callback<List<GetPartDeatils>> cb);

@GET("/api/TipAlignment/GetSubStations")
void GetTipSubStations( @Query("pStrStationCode") String pStrStationCode,Callback<List<SubStation>> cb);

/**
 * Posts the serialized SendBodyParamss to the UpdateTipAlnItem route.
 */
@POST("/api/TipAlignment/UpdateTipAlnItem")
void UpdateTilAlnItem( @Body SendBodyParamss sendBodyParams,Callback<ConnectionStringResponse> cb);


@GET("/api/FixtureCheckList/GetAssyStations")
void getAssemblyStationResponse( @Query("pIntParentStation") int pIntParentStation, Callback<List<AsssStations>> cb);

/**
 * Both filters are plain strings sent as query parameters.
 */
@GET("/api/DieSettingChkList/GetMachineList")
void GetMachineList( @Query("pStrScheduleFilter") String pStrScheduleFilter,   @Query("pStrPSOrAssy") String pStrPSOrAssy,Callback<List<GetMachineName>> cb);

@GET("/api/FixtureCheckList/GetAllAssyMachinesV1")
void GetAllAssyMachinesV1( @Query("pStrParentStoreCode") String pStrParentStoreCode, Callback<List<GetAllAssyMachinesV1>> cb);

// Concern Insert view 
@GET("/api/Maintenance/GetQualityIssueRecordsV1")
void GetQualityIssueRecordsV1(@Query("pdtFromDate") String pdtFromDate, @Query("pdtToDate") String pdtToDate,@Query("pstrStoreCode") String pstrStoreCode, @Query("pstrSource") String pstrSource, @Query("pStrStatus") String pStrStatus, Callback<List<ConcernPendingBody>>cb);

/**
 * Filters only by status, unlike GetQualityIssueRecordsV1, which also takes a date range, store
 * and source.
 */
@GET("/api/Maintenance/GetQualityIssueRecords")
void GetQualityIssueRecords(@Query("pStrStatus") String pStrStatus,Callback<List<ConcernPendingBody>>cb);

// Quality issue insert send dc
@POST("/api/Maintenance/QualityIssueInsert")
void QualityIssueInsert(@Body ConcernInsertSendBody concernInsertSendBody,Callback<ConnectionStringResponse>cb);

// Quality issue update send dc
@POST("/api/Maintenance/QualityIssueUpdate")
void QualityIssueUpdate(@Body ConcernPendingBody concernPendingBody,Callback<ConnectionStringResponse>cb);
 
/**
 * The callback parameter is named response, but it works like every other callback here and
 * receives the parsed AppUpdateResponse.
 */
@POST("/api/LogIn/AppVersionCheck")
void AppVersionCheck(@Body AppUpdateBody appUpdateBody, Callback<AppUpdateResponse> response);

}
