/*
 * Builds one Retrofit proxy for the app's HTTP API on first use and hands that same proxy to every
 * later caller. getClient configures an OkHttp client with long timeouts and redirect following,
 * adds a lenient Gson converter for JSON bodies, and asks Retrofit to implement GitApiInterface
 * from its annotations. Each interface method only returns a Call, which the caller still has to
 * execute or enqueue. Endpoints that act for a signed-in user take the token as an Auth-Token
 * header argument, so callers pass it on every such request.
 */
package com.alvato.rehab.rest;

import com.alvato.rehab.beans.AccountResponse;
import com.alvato.rehab.beans.AddValue;
import com.alvato.rehab.beans.AssistantRequest;
import com.alvato.rehab.beans.BusInfoRequest;
import com.alvato.rehab.beans.BusInfoResponse;
import com.alvato.rehab.beans.CalRv;
import com.alvato.rehab.beans.CategoriesList;
import com.alvato.rehab.beans.ChangePasswordRequest;
import com.alvato.rehab.beans.ConstantList;
import com.alvato.rehab.beans.ContactRequest;
import com.alvato.rehab.beans.CreateParamRequest;
import com.alvato.rehab.beans.CreateParamResponse;
import com.alvato.rehab.beans.CreateProperty;
import com.alvato.rehab.beans.DeptList;
import com.alvato.rehab.beans.DeptRequest;
import com.alvato.rehab.beans.DeptResponse;
import com.alvato.rehab.beans.EquationList;
import com.alvato.rehab.beans.ForgotPassword;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.GeneratePdf;
import com.alvato.rehab.beans.GeneratePdfResponse;
import com.alvato.rehab.beans.GroupList;
import com.alvato.rehab.beans.LineItem;
import com.alvato.rehab.beans.LineItemRequest;
import com.alvato.rehab.beans.LoginRequest;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.MaterialList;
import com.alvato.rehab.beans.MaterialRequest;
import com.alvato.rehab.beans.MaterialResponse;
import com.alvato.rehab.beans.MortgageView;
import com.alvato.rehab.beans.PageResponse;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.beans.PasswordRequest;
import com.alvato.rehab.beans.PlanUpdate;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.ProfileRequest;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.PropertyRequest;
import com.alvato.rehab.beans.RetrieveMaterial;
import com.alvato.rehab.beans.SNSRequest;
import com.alvato.rehab.beans.SNSResponse;
import com.alvato.rehab.beans.SignupRequest;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.beans.Unit;
import com.alvato.rehab.beans.UpdatePlanResponse;
import com.alvato.rehab.beans.UpdatePropRequest;
import com.alvato.rehab.beans.VAList;
import com.alvato.rehab.beans.VAResponse;
import com.alvato.rehab.beans.VARole;
import com.alvato.rehab.beans.VendorList;
import com.alvato.rehab.beans.VendorRequest;
import com.alvato.rehab.beans.VendorResponse;
import com.alvato.rehab.beans.ViewAssistant;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.beans.Zwsid;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.Url;

public class RestClient {

    /**
     * Read once when the class loads; the rehab.api.url system property overrides the default host
     * only if it is set before RestClient is first used.
     */
    private static final String API_BASE_URL = System.getProperty("rehab.api.url", "https://www.api-host.example");

    /**
     * Null until the first getClient call; after that every call returns this object, so the setup
     * inside getClient runs only once.
     */
    private static GitApiInterface gitApiInterface;

    public static GitApiInterface getClient() {

        if (gitApiInterface == null) {

            OkHttpClient okClient = new OkHttpClient();
            // Connect, read and write each get 120 seconds, so a stalled request can wait up to
            // two minutes in each phase before it fails.
            okClient.setConnectTimeout(120, TimeUnit.SECONDS);
            okClient.setReadTimeout(120, TimeUnit.SECONDS);
            okClient.setWriteTimeout(120, TimeUnit.SECONDS);

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Headers, bodies and URLs carry tokens and passwords, so they are not logged
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            okClient.interceptors().add(loggingInterceptor);
            // OkHttp follows redirect responses itself, so callers receive the final response
            // rather than the 3xx.
            okClient.setFollowRedirects(true);

            // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted
            // names or single-quoted strings.
            Gson gson = new GsonBuilder().setLenient().create();

            // ToStringConverter is registered for String, so Call<String> results such as
            // propertyData are read as raw text and do not pass through Gson.
            Retrofit client = new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverter(String.class, new ToStringConverter())
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            // Retrofit generates the GitApiInterface implementation from the annotations on each
            // method below.
            gitApiInterface = client.create(GitApiInterface.class);
        }
        return gitApiInterface;
    }

    public interface GitApiInterface {
        //----------------------------User API------------------------------------~

        @GET
        Call<String> propertyData(@Url String url);

        /**
         * Takes no token; the same holds for login, forgotPassword, register, planList,
         * pageDetails, zwsid and propertyData.
         */
        @GET("/api/user/states")
        Call<StateRes> stateList();

        /**
         * login and register both answer with LoginResponse, the same type that PrefHelper.setUser
         * stores as JSON.
         */
        @POST("/api/user/login")
        Call<LoginResponse> login(@Body LoginRequest loginRequest);

        @POST("/api/user/request-password-reset")
        Call<GeneralMsg> forgotPassword(@Body ForgotPassword forgotPassword);

        @GET("/api/user-param/index")
        Call<Parameters> parameters(@Header("Auth-Token") String accToken);

        @POST("/api/user/signup")
        Call<LoginResponse> register(@Body SignupRequest signupRequest);

        @GET("/api/user/plans")
        Call<Plans> planList();

        @POST("/api/user/plan")
        Call<UpdatePlanResponse> updatePlan(@Header("Auth-Token") String auth, @Body PlanUpdate planRequest);

        @GET("/api/user/un-read-notifications")
        Call<GeneralMsg> unreadNotification(@Header("Auth-Token") String auth);

        @GET("/api/user-param/departments")
        Call<DeptList> deptList(@Header("Auth-Token") String auth);

        @POST("/api/user-param/department")
        Call<DeptResponse> createDepartment(@Header("Auth-Token") String auth, @Query("department_id") String deptId, @Body DeptRequest deptReq);

        /**
         * Removal here is a GET with the id in the query string, as for vendors and materials;
         * parameters, assistants and properties are removed with DELETE, and removeItem uses POST.
         */
        @GET("/api/user-param/department-delete")
        Call<GeneralMsg> removeDept(@Header("Auth-Token") String auth, @Query("department_id") String did);

        @GET("/api/user-param/vendors")
        Call<VendorList> vendorList(@Header("Auth-Token") String auth);

        @POST("/api/user-param/vendor")
        Call<VendorResponse> createVendor(@Header("Auth-Token") String auth, @Query("vendor_id") String vid, @Body VendorRequest venReq);

        @GET("/api/user-param/vendor-delete")
        Call<GeneralMsg> removeVendor(@Header("Auth-Token") String auth, @Query("vendor_id") String vid);

        @GET("/api/user/logout")
        Call<GeneralMsg> logout(@Header("Auth-Token") String auth, @Query("device_id") String id);

        /**
         * Three profile calls: this one requests /api/user/profile, the overload below adds an id
         * for /api/user/view, and displayProfile calls /api/user/view without an id.
         */
        @GET("/api/user/profile")
        Call<LoginResponse> profile(@Header("Auth-Token") String auth);

        @GET("/api/user/view")
        Call<LoginResponse> profile(@Header("Auth-Token") String auth, @Query("id") String uid);

        @GET("/api/user/view")
        Call<LoginResponse> displayProfile(@Header("Auth-Token") String auth);

        @GET("/api/user/cancel-plan")
        Call<GeneralMsg> cancelPlan(@Header("Auth-Token") String auth);

        /**
         * createParameter posts and updateParameter puts the same CreateParamRequest; the update
         * names its target through the id query.
         */
        @POST("/api/user-param/create")
        Call<CreateParamResponse> createParameter(@Header("Auth-Token") String auth, @Body CreateParamRequest paramRequest);

        @PUT("/api/user-param/update")
        Call<CreateParamResponse> updateParameter(@Header("Auth-Token") String auth, @Query("id") String id, @Body CreateParamRequest paramRequest);

        @DELETE("/api/user-param/delete")
        Call<GeneralMsg> removeParameter(@Header("Auth-Token") String auth, @Query("id") String pid);

        @GET("/api/user-param/material-list")
        Call<MaterialList> materialList(@Header("Auth-Token") String auth, @Query("id") String pid);

        @GET("/api/user-param/material-delete")
        Call<GeneralMsg> removeMaterial(@Header("Auth-Token") String auth, @Query("material_id") String mid);

        @POST("/api/user-param/set-value")
        Call<CreateParamResponse> setValue(@Header("Auth-Token") String auth, @Query("param_id") String pid, @Body AddValue value);

        /**
         * retrieveMaterial and createMaterial post to the same path with the same two query
         * values; only createMaterial sends a body, and each expects a different response type.
         */
        @POST("/api/user-param/material")
        Call<RetrieveMaterial> retrieveMaterial(@Header("Auth-Token") String auth, @Query("param_id") String pid, @Query("material_id") String materialid);

        @POST("/api/user-param/material")
        Call<MaterialResponse> createMaterial(@Header("Auth-Token") String auth, @Query("param_id") String pid, @Query("material_id") String materialid, @Body MaterialRequest materialRequest);

        @GET("/api/user-param/view")
        Call<CreateParamResponse> viewParameter(@Header("Auth-Token") String auth, @Query("id") String pid);

        @GET("/api/user/pages")
        Call<PageResponse> pageDetails();

        /**
         * Sent as multipart form data with the content in a part named avatar; the caller builds
         * the RequestBody, including its media type.
         */
        @Multipart
        @POST("/api/user/avatar")
        Call<GeneralMsg> uploadFile(@Header("Auth-Token") String auth, @Part("avatar") RequestBody file);

        @GET("/api/user/countries-list")
        Call<GeneralMsg> countries(@Header("Auth-Token") String auth);

        @POST("/api/user/change-password")
        Call<GeneralMsg> changePassword(@Header("Auth-Token") String auth, @Body ChangePasswordRequest changePassReq);

        @POST("/api/user/disable-account")
        Call<AccountResponse> disableAccount(@Header("Auth-Token") String auth, @Body PasswordRequest passwordRequest);

        @PUT("/api/user/update")
        Call<LoginResponse> updateProfile(@Header("Auth-Token") String auth, @Body ProfileRequest profileRequest);

        @POST("/api/user/contact")
        Call<GeneralMsg> contact(@Header("Auth-Token") String auth, @Body ContactRequest contactRequest);

        @GET("/api/user/resend-verification")
        Call<GeneralMsg> resendVerification(@Header("Auth-Token") String auth);

        @GET("/api/user/zwsid")
        Call<Zwsid> zwsid();

        //----------------------------Assistant API------------------------------------~
        @GET("/api/assistants/index")
        Call<VAList> assistantList(@Header("Auth-Token") String token, @Query("page") String page);

        /**
         * The only endpoint that declares its Content-Type header explicitly.
         */
        @Headers("Content-Type: application/json")
        @POST("/api/assistants/create")
        Call<VAResponse> createAssistant(@Header("Auth-Token") String auth, @Body AssistantRequest assistantRequest);

        /**
         * The id travels in the query string; the order of parameters in the signature does not
         * change the request.
         */
        @PUT("/api/assistants/update")
        Call<GeneralMsg> updateAssistant(@Header("Auth-Token") String auth, @Body AssistantRequest assistantRequest, @Query("id") String id);

        @DELETE("/api/assistants/delete")
        Call<GeneralMsg> removeAssistant(@Header("Auth-Token") String auth, @Query("id") String id);

        @GET("/api/assistants/view")
        Call<ViewAssistant> displayAssistant(@Header("Auth-Token") String auth, @Query("id") String id);

        /**
         * The response is a bare JSON array, which Gson maps straight into a list of VARole.
         */
        @GET("/api/assistants/roles")
        Call<List<VARole>> VARoles(@Header("Auth-Token") String auth);

        //------------------------------- item api------------------------
        @GET("/api/item/categories")
        Call<CategoriesList> categoryList(@Header("Auth-Token") String auth);

        @GET("/api/user/company")
        Call<BusInfoResponse> businessList(@Header("Auth-Token") String auth);

        @POST("/api/user/company")
        Call<BusInfoResponse> createBusiness(@Header("Auth-Token") String auth, @Body BusInfoRequest busInfoRequest);

        /**
         * Paged like assistantList: the page number is passed as text in the page query parameter.
         */
        @GET("/api/item/index")
        Call<PropertyList> propertyList(@Header("Auth-Token") String auth, @Query("page") String page);

        @POST("/api/item/create-item")
        Call<LineItem> lineItem(@Header("Auth-Token") String auth, @Query("id") String pid, @Body LineItemRequest lineItemRequest);

        @POST("/api/item/cal-rv")
        Call<CalRv> calRv(@Header("Auth-Token") String auth, @Query("param_value_id") String param, @Body Unit unit);

        @POST("/api/item/create")
        Call<CreateProperty> createProperty(@Header("Auth-Token") String auth, @Body PropertyRequest propertyRequest);

        @GET("/api/item/groups")
        Call<GroupList> groupList(@Header("Auth-Token") String auth);

        @GET("/api/item/equation")
        Call<EquationList> eqnList(@Header("Auth-Token") String auth);

        @GET("/api/item/view")
        Call<ViewProperty> displayProperty(@Header("Auth-Token") String auth, @Query("id") String id);

        @DELETE("/api/item/delete")
        Call<GeneralMsg> removeProperty(@Header("Auth-Token") String auth, @Query("id") String id);

        @POST("/api/item/remove-item")
        Call<GeneralMsg> removeItem(@Header("Auth-Token") String auth, @Query("param_value_id") String id);

        /**
         * generatePdf and mailPdf take the same arguments and response type and differ only in
         * path; type is passed on to the server as given.
         */
        @POST("/api/item/generate-pdf")
        Call<GeneratePdfResponse> generatePdf(@Header("Auth-Token") String auth, @Query("id") String id, @Query("type") String type, @Body GeneratePdf generatePdf);

        @POST("/api/item/mail")
        Call<GeneratePdfResponse> mailPdf(@Header("Auth-Token") String auth, @Query("id") String id, @Query("type") String type, @Body GeneratePdf generatePdf);

        @GET("/api/item/constants")
        Call<ConstantList> constantList(@Header("Auth-Token") String auth);

        /**
         * Unlike the other ids, this one is an int; Retrofit writes its decimal text into the
         * query, so 42 becomes id=42.
         */
        @POST("/api/item/modify")
        Call<GeneralMsg> updateProperty(@Header("Auth-Token") String auth, @Body UpdatePropRequest updatePropRequest, @Query("id") int id);

        /**
         * Reads with GET /api/item/expenses, while mortgage below posts an SNSRequest for the same
         * kind of id.
         */
        @GET("/api/item/expenses")
        Call<MortgageView> displayMortgage(@Header("Auth-Token") String auth, @Query("id") String id);

        @POST("/api/item/mortgage")
        Call<SNSResponse> mortgage(@Header("Auth-Token") String auth, @Query("id") String id, @Body SNSRequest snsRequest);
    }
}
